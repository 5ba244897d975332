#!/usr/bin/env bash
# Maven has no AAR unpacker: unzips each AAR that copy-dependencies put in target/aar, its
# classes.jar into target/classes (Robolectric's test AARs into target/test-classes), then runs
# aapt over the app's and the AARs' resources, giving R in target/generated-sources/r and
# target/resources.ap_, the resource table Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
res=() packages=()
for aar in target/aar/*.aar; do
  out=target/aar/$(basename "$aar" .aar)
  rm -rf "$out" && unzip -q "$aar" -d "$out"
  case $out in target/aar/androidx.test*) classes=target/test-classes ;; *) classes=target/classes ;; esac
  if [ -f "$out/classes.jar" ]; then unzip -q -o "$out/classes.jar" -d "$classes"; fi
  if [ -d "$out/res" ]; then res+=(-S "$out/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
