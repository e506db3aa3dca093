#!/usr/bin/env bash
# Unpacks the AARs in target/aars into target/classes; Debian's aapt writes R.java and resources.ap_.
set -euo pipefail
pkg=$1
cd "$(dirname "$0")/../.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/resources
res=(-S src/main/res)
extra=()
for aar in $t/aars/*.aar; do
  d=$t/unpacked/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$OLDPWD/$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd $t/classes && jar xf "$OLDPWD/$j")
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -f "$d/R.txt" ] && extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --custom-package "$pkg" --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J $t/generated-sources/r -F $t/resources/resources.ap_
