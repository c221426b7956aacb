#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies copied to <target>/aars,
# puts their classes on the class path (<target>/classes), compiles their resources and the app's
# with aapt2, links them into <target>/resources.ap_ and writes R (app and each AAR's package) into
# <target>/generated-sources/r, and lays the source tree that the compilers read. Robolectric reads the linked resources through test_config.properties.
set -euo pipefail
target=$1
excluded=${2:-}
base=$(cd "$(dirname "$0")/.." && pwd)

# The compilers read target/sources: src/main/java as links, less the files not yet in the build.
rm -rf "$target/sources"
mkdir -p "$target"
cp -rs "$base/src/main/java" "$target/sources"
for f in $excluded; do
    rm "$target/sources/$f"
done
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar-unpacked
compiled=$target/compiled-res
rm -rf "$work" "$compiled" "$target/generated-sources/r"
mkdir -p "$work" "$compiled" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

links=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # framework-res.apk is API 29: resources qualified for API 30 and newer cannot link against it.
        find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
        aapt2 compile --dir "$dir/res" -o "$compiled/$name.zip"
        links+=(-R "$compiled/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

aapt2 compile --dir "$base/src/main/res" -o "$compiled/app.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link --auto-add-overlay -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
    "${links[@]}" -R "$compiled/app.zip" "${assets[@]}" --extra-packages "$extra" \
    --java "$target/generated-sources/r" -o "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
EOF
