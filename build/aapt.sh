#!/bin/bash
# Run by Maven (exec plugin, generate-sources) from the project root with JAVA_HOME as argument,
# after the AAR files were copied to target/aar-files/{main,all}. It
#  - unzips each AAR into target/aar/NAME/,
#  - runs aapt over src/main/res plus the app AARs' res: R.java for cn.brivenix and for every AAR
#    package lands in target/generated-sources/r, the resource APK in target/resources.ap_,
#  - writes Robolectric's com/android/tools/test_config.properties into target/test-classes,
#  - unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, or into
#    target/test-classes for test-only AARs (androidx.test:monitor), so they are on the class paths.
set -euo pipefail
JAR=$1/bin/jar
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAPT=$(command -v aapt || true)
if [ -z "$AAPT" ] || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt.sh: needs /usr/bin/aapt and $FRAMEWORK: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res=(-S src/main/res)
pkgs=()
for f in "$T"/aar-files/all/*.aar; do
  name=$(basename "$f" .aar)
  dir=$T/aar/$name
  mkdir -p "$dir"
  (cd "$dir" && "$JAR" xf "$f")
  if [ -f "$T/aar-files/main/$name.aar" ]; then
    out=$T/classes
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  else
    out=$T/test-classes
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$out" && "$JAR" xf "$jar" && rm -f META-INF/MANIFEST.MF); fi
  done
done

"$AAPT" package -f -m --auto-add-overlay \
  -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml \
  "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -I "$FRAMEWORK" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=cn.brivenix
PROPS
