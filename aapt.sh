#!/usr/bin/env bash
# Builds R and the resource apk of the app. Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin wrote the
# AAR files of the build to target/aar.path (compile/runtime) and target/aar-test.path (test).
#  - unzips each AAR to target/aar/<name>/; its classes.jar and libs/*.jar go to target/classes
#    (test-only AARs, e.g. androidx.test:monitor: target/test-classes)
#  - compiles the app's res/ plus every AAR's res/ with Debian's aapt (v1) against API-29 framework-res:
#    R.java for the app and each library package -> target/generated-sources/r,
#    compiled resources + assets (and the fonts, see the end) -> target/app-res.apk (Robolectric reads it, see test_config.properties)
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar

rm -rf "$T/aar" "$T/generated-sources/r" && mkdir -p "$T/aar" "$T/generated-sources/r"
res=(); pkgs=()
explode() {  # explode PATHFILE CLASSES_DIR
  local aars; IFS=: read -r -a aars < <(cat "$1"; echo)
  mkdir -p "$2"
  for a in "${aars[@]}"; do
    [ -n "$a" ] || continue
    local d=$T/aar/$(basename "$a" .aar)
    mkdir -p "$d" && (cd "$d" && "$JAR" xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && "$JAR" xf "$j")
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    # a library needs its own R class when its R.txt lists symbols
    [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
shopt -s nullglob
explode "$T/aar.path" "$T/classes"
explode "$T/aar-test.path" "$T/test-classes"

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(printf '%s\n' "${pkgs[@]}" com.telvovan.lib.tracker | sort -u | paste -sd: -)" \
  -J "$T/generated-sources/r" -F "$T/app-res.apk"

# the six built-in fonts: copies of one CJK font of the machine (Debian's fonts-droid-fallback) under the
# names the app opens; added with jar, stored, as aapt refuses non-ASCII file names
FONT=/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf
rm -rf "$T/font-assets" && mkdir -p "$T/font-assets/assets/fonts"
for f in TianYingZhangK TianYingZhangXingShu 司马彦行书 荆霄鹏行楷 荆霄鹏楷书 吴玉生; do cp "$FONT" "$T/font-assets/assets/fonts/$f.ttf"; done
"$JAR" u0f "$T/app-res.apk" -C "$T/font-assets" assets
