#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars, target/test-aars) onto the class path and
# makes R and the resource apk with Debian's aapt from src/main/res and the AARs' res folders.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-x"
RES=() PKGS=()
unpack() { # dir-of-aars classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d="$T/aar-x/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES+=(-S "$d/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
  --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"
