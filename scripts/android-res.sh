#!/usr/bin/env bash
# Android build step (aapt v1, see ../shared/BUILD.md): unpacks the AARs that Maven copied to target/aars, puts their
# classes into target/classes (Robolectric's own test AARs into target/test-classes), and compiles the manifest,
# src/main/res, src/main/assets and every AAR's res/ into target/resources.ap_ with R classes in
# target/generated-sources/aapt (one per library package too). An apklib's Java sources go to
# target/generated-sources/apklib and its res/ joins the AARs'.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars-unpacked" "$T/generated-sources/aapt.new" "$T/generated-sources/apklib"
mkdir -p "$T/aars-unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt.new" "$T/generated-sources/apklib"
args=() pkgs=()
for aar in "$T"/aars/*.aar "$T"/aars/*.apklib; do
  name=$(basename "${aar%.*}")
  dir="$T/aars-unpacked/$name"
  unzip -qo "$aar" -d "$dir"
  case "$name" in
    monitor-*|espresso-idling-resource-*) out="$T/test-classes" ;;
    *) out="$T/classes" ;;
  esac
  if [ -d "$dir/src" ]; then cp -r "$dir/src/." "$T/generated-sources/apklib/"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$out" = "$T/classes" ]; then
    # aapt v1 knows neither <id name="x"/> in values nor the API 31 attribute android:lStar, and refuses a format
    # given again to a framework attribute
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    args+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${assets[@]}" \
  -S src/main/res "${args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt.new" -F "$T/resources.ap_"
rm -rf "$T/generated-sources/aapt"
mv "$T/generated-sources/aapt.new" "$T/generated-sources/aapt"
