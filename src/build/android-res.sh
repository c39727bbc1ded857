#!/bin/bash
# Usage: android-res.sh <basedir> <build dir> <framework-res.apk>
# Unpacks the AARs that maven-dependency-plugin copied to <build>/aar/<scope>/, puts their classes in
# <build>/aar-classes (or aar-test-classes), runs aapt for R and the resource apk, and writes
# Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=$3
AAR=$OUT/aar-unpacked
rm -rf "$AAR" "$OUT/aar-classes" "$OUT/aar-test-classes"
for f in "$OUT"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$f")"); name=$(basename "$f" .aar)
  mkdir -p "$AAR/$scope/$name" && unzip -qo "$f" -d "$AAR/$scope/$name"
done
mkdir -p "$OUT/tmp" "$OUT/aar-classes" "$OUT/aar-test-classes" "$OUT/generated-sources/r" "$OUT/android" \
         "$OUT/generated-test-resources/android/com/android/tools"
for scopedir in "$AAR"/*/; do
  case $(basename "$scopedir") in compile|provided|system) dest=$OUT/aar-classes ;; *) dest=$OUT/aar-test-classes ;; esac
  for j in "$scopedir"*/classes.jar "$scopedir"*/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$dest"
  done
done
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AAR"/compile/*/; do
  [ -d "$d"res ] && RES_ARGS+=(-S "$d"res)
  [ -s "$d"R.txt ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done
rm -f "$OUT/android/resources.ap_"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -J "$OUT/generated-sources/r" -F "$OUT/android/resources.ap_"
cat > "$OUT/generated-test-resources/android/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/android/resources.ap_
android_custom_package=com.wellalin.stream
PROPS
