/*
 * Reads files bundled in the app's assets, either checking that one can be opened or reading it
 * fully as text.
 */
package app.assets;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {

	public static boolean exists(Context context, String fileName){
		InputStream stream = null;
		try {
			stream = context.getAssets().open(fileName);
			return true;
		} catch (Exception e) {
			// Any open failure, not only a missing file, counts as absent.
			return false;
		}finally{
			if(stream != null)
				try {
					stream.close();
				} catch (Exception e) {
				}
		}
	}

	public static String readText(Context context, String fileName) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));

			String line ;
			StringBuilder stringBuilder = new StringBuilder();
			while ((line = reader.readLine()) != null){
				// Every line gets '\n' appended, so '\r\n' endings become '\n' and non-empty text
				// always ends with one.
				stringBuilder.append(line).append('\n');
			}

			return stringBuilder.toString();
		} catch (Exception e) {
			Log.e("FileUtils", "readAssetsTextFile failed", e);
		} finally{
			if(reader != null){
				try {
					reader.close();
				} catch (Exception e1) {
				}
			}
		}

		// Reached only after an exception was logged.
		return null;
	}

}
