#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources) with the build and base directories, after maven-dependency-plugin
# copied every AAR dependency to target/aar/<groupId>.<artifactId>-<version>.aar
#  1. unpacks each AAR and extracts its classes.jar into target/classes
#     (test-only AARs androidx.test.*: into target/test-classes)
#  2. aapt over src/main/res, src/main/assets and every AAR's res/ -> R classes in
#     target/generated-sources/r and the resource APK target/aapt/resources.ap_
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -eu
T=$(cd "$1" && pwd)
B=$(cd "$2" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aapt"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
RES="-S $B/src/main/res"
PKGS=com.michael.easydialog
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$a")
  case "$(basename "$a")" in androidx.test.*) C="$T/test-classes" ;; *) C="$T/classes" ;; esac
  if [ -f "$d/classes.jar" ]; then (cd "$C" && jar xf "$d/classes.jar"); fi
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done

aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M "$B/src/main/AndroidManifest.xml" $RES -A "$B/src/main/assets" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/aapt/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=com.brirerel.mirror.photo.mirrorpic.editor
PROPS
