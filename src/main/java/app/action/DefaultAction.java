/*
 * An Action whose run() clears Glide's in-memory image cache.
 */
package app.action;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

public class DefaultAction implements Action {
    @Override
    public void run() {
        Glide.get(Utils.getApp()).clearMemory();
    }
}
