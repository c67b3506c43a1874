#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied the AARs to target/aar/main/*.aar
# (compile/runtime scope) and target/aar/test/*.aar (test scope). It
#   1. unpacks each AAR and unzips its classes.jar (and libs/*.jar) into
#      target/classes or target/test-classes, so javac, surefire and
#      exec:java all see the classes;
#   2. runs aapt over src/main/res plus the AARs' res/, writing R.java for the
#      app package and for every library package that has a non-empty R.txt
#      (the AARs' classes refer to e.g. android.support.compat.R) into
#      target/generated-sources/r, and the binary resource package
#      target/resources.ap_ (resources.arsc + compiled XML + assets/) that
#      Robolectric loads in its default binary-resources mode.
# Usage: android-prebuild.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK [AAPT]
set -euo pipefail
base=$1 build=$2 framework=$3 aapt=${4:-aapt}

unpack_aars() { # $1 = dir holding *.aar, $2 = class output dir
  mkdir -p "$2"
  local aar dir jar
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_aars "$build/aar/main" "$build/classes"
unpack_aars "$build/aar/test" "$build/test-classes"

res_args=() packages=()
for dir in "$build"/aar/main/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

gen=$build/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

"$aapt" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$framework" \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$build/resources.ap_"
# The app keeps its own Manifest class (src/main/java/.../Manifest.java, the permission names);
# aapt's copy of it would be a duplicate class.
rm -f "$gen/com/velnevio/jobsmanpower/india/Manifest.java"
