#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies put the AARs in
# <target>/aar/{main,test}/<groupId>.<artifactId>.aar (groupId prepended: android.arch.lifecycle:runtime and
# android.arch.core:runtime would otherwise overwrite each other).  Needs: unzip, aapt, android-framework-res
#   (apt-get update && apt-get install -y unzip aapt android-framework-res)
#  1. unpack each AAR to <target>/aar/{main,test}/<groupId>.<artifactId>/
#  2. extract its classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test)
#  3. aapt: R.java for the app package and for every AAR package with a non-empty R.txt (library
#     classes reference their own <package>.R, which AARs don't ship), plus <target>/resources.apk
#     (resources.arsc + compiled XML + assets) that Robolectric loads via test_config.properties.
# Usage: android-res.sh <target dir> <framework-res.apk>      (cwd = project base dir)
set -euo pipefail
TARGET=${1:-target}
FRAMEWORK=${2:-/usr/share/android-framework-res/framework-res.apk}
GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.apk"

# Debian tools: installed here when missing and we are root (as on this project's machines and CI)
have_tools() { command -v unzip >/dev/null && command -v aapt >/dev/null && [ -f "$FRAMEWORK" ]; }
if ! have_tools; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-res.sh: installing unzip aapt android-framework-res with apt-get" >&2
    apt-get update -qq >&2 && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq unzip aapt android-framework-res >&2
  fi
  have_tools || { echo "android-res.sh: need unzip, aapt and $FRAMEWORK (apt-get install unzip aapt android-framework-res)" >&2; exit 1; }
fi

# 1 + 2
unpack() {  # $1 = aar dir (main|test), $2 = classes output dir
  local dir="$TARGET/aar/$1" out="$2"
  mkdir -p "$out"
  shopt -s nullglob
  for aar in "$dir"/*.aar; do
    local d="${aar%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
  done
  shopt -u nullglob
  rm -f "$out/META-INF/MANIFEST.MF"
}
unpack main "$TARGET/classes"
unpack test "$TARGET/test-classes"

# 3. Resource precedence: app first, then libraries that depend on others before those they depend on
#    (aapt: with several -S the first match wins). AARs not listed follow in name order.
AARS="$TARGET/aar/main"
ORDER="design appcompat-v7 recyclerview-v7 cardview-v7 transition coordinatorlayout support-core-ui support-core-utils support-fragment support-compat"
ORDER=$(for a in $ORDER; do echo com.android.support.$a; done)   # dirs are <groupId>.<artifactId>
RES_ARGS=(-S src/main/res)
declare -A seen=()
for a in $ORDER $(cd "$AARS" && ls -d */ | tr -d /); do
  [ -n "${seen[$a]:-}" ] && continue; seen[$a]=1
  [ -d "$AARS/$a/res" ] && [ -n "$(ls -A "$AARS/$a/res")" ] && RES_ARGS+=(-S "$AARS/$a/res")
done

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
PKGS=()
for m in "$AARS"/*/AndroidManifest.xml; do
  d=$(dirname "$m")
  [ -s "$d/R.txt" ] || continue                        # references no resources -> needs no R class
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

ASSET_ARGS=()
[ -d src/main/assets ] && ASSET_ARGS=(-A src/main/assets)

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$APK"

# the first commit keeps its own com/norsavel/chilema_retailer/Manifest.java (the JPush permission)
rm -f "$GEN/com/norsavel/chilema_retailer/Manifest.java"
