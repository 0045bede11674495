#!/usr/bin/env bash
# Run by the build (generate-sources): puts each unpacked AAR's classes on the class path,
# links the app's resources with every AAR's through aapt (R.java and the resource APK) and
# writes the test_config.properties that Robolectric reads.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
aars=$out/aars
mkdir -p "$aars"
for aar in "$out"/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
mkdir -p "$out/classes" "$out/aar-test-classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

res_args=()
packages=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  dest=$out/classes
  # Robolectric's own AARs (androidx.test) belong on the test class path alone
  case $name in androidx.*) dest=$out/aar-test-classes ;; esac
  stamp=$dest/.$name.unpacked
  if [ ! -e "$stamp" ]; then
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    touch "$stamp"
  fi
  case $name in androidx.*) continue ;; esac
  if [ -d "$dir"res ]; then
    res_args+=(-S "$dir"res)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$top/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -A "$top/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$extra"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.amazon.comppai
PROPS
