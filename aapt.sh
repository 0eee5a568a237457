#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# the AARs to target/aar-files (compile/runtime) and target/aar-files-test (test-only).
# args: <basedir> <target dir> <framework-res.apk>
set -euo pipefail
BASE=$1; OUT=$2; FW=$3
AARS=$OUT/aars                      # unpacked AARs
GEN=$OUT/generated-sources/r        # R.java (added as source root by build-helper)
APP_PKG=com.bratebex.wallpaper
# other packages of the app itself that need an R class with the same ids
APP_EXTRA="lib.smart.core.app.style.defaultstyle lib.smart.core.app.feedback"

rm -rf "$GEN" "$AARS" "$OUT/ids-res"
mkdir -p "$GEN" "$AARS" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/ids-res/values"

# 1. unpack AARs; their classes.jar (+ libs/*.jar) go into target/classes so javac and surefire see them
for f in "$OUT"/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "$AARS/$n"; unzip -qo "$f" -d "$AARS/$n"
  for j in "$AARS/$n/classes.jar" "$AARS/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$OUT/classes"
  done
done
# test-only AARs (androidx.test:monitor, espresso-idling-resource): classes only, into target/test-classes
for f in "$OUT"/aar-files-test/*.aar; do
  [ -f "$f" ] || continue
  unzip -p "$f" classes.jar > "$OUT/tmp-classes.jar"
  unzip -qo "$OUT/tmp-classes.jar" -d "$OUT/test-classes"
  rm -f "$OUT/tmp-classes.jar"
done

# 2. aapt v1 does not understand some aapt2-era syntax found in AAR res/values:
#    <id name="x"/>                              -> <item type="id" name="x"/>
#    <attr format="..." name="android:x"/> (format on a framework attr; constraintlayout) -> <attr name="android:x"/>
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'

# 3. resource dirs (app first = highest priority), asset dirs, R packages
res_args=(-S "$BASE/src/main/res")
asset_args=(-A "$BASE/src/main/assets")
pkgs="$APP_EXTRA"
for d in "$AARS"/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
done
# aapt v1 cannot resolve forward references (@id/x used before the @+id/x in a layout; material
# timepicker layouts): pre-declare every id used anywhere as <item type="id">.
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$AARS"/*/res 2>/dev/null | sed -E 's#@\+?id/##' | sort -u |
    sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > "$OUT/ids-res/values/ids.xml"
res_args+=(-S "$OUT/ids-res")

# 4. compile + package resources, R.java for the app package
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# 5. R for the library packages and the app's other packages: each nested class extends the app R's,
#    so every package sees the same ids (aapt --extra-packages would cost ~0.25 s per package).
APP_R="$GEN/${APP_PKG//.//}/R.java"
sed -i 's/^    public static final class \([a-z]*\) {/    public static class \1 {/' "$APP_R"
types=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$APP_R")
for p in $pkgs; do
  d="$GEN/${p//.//}"; mkdir -p "$d"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$d/R.java"
done

# 6. Robolectric binary-resources config (what AGP would put on the unit-test class path)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
EOF
