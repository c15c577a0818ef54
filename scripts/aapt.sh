#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and compiles the app's
# resources together with theirs into one resource package with Debian's aapt.
# Usage: scripts/aapt.sh <build directory>
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=()
packages=()
for scope in main test; do
  classes="$out/classes"
  [ "$scope" = test ] && classes="$out/test-classes"
  for aar in "$out/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" \
  "${res_args[@]}" -I "$framework" -F "$out/resources.ap_" -J "$out/generated-sources/r" \
  --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.alvetec.qrcode.qrcodereader
PROPS
