#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths, links the resources with Debian's aapt into R.java and a
# resource apk, and tells Robolectric where that apk is.
set -euo pipefail
target=$1 gen=$2
base=$(cd "$target/.." && pwd)
res_args=() packages=()
for scope in main test; do
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    rm -rf "$classes/META-INF"
    [ $scope = main ] || continue
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    # An R for each library whose code refers to resources
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" "${extra[@]}" \
  -F "$target/dslrblur.ap_"
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/dslrblur.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
