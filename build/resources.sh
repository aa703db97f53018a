#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project folder. Unpacks the AARs and the PullToRefresh
# apklib that maven-dependency-plugin copied under target/, puts the AAR classes on the class paths,
# turns src/main/res and the libraries' res into R classes and target/resources.ap_ with Debian's
# aapt, and writes the test_config.properties that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# target/run is the tests' working folder (the DAOs' relative database paths): new for each build
rm -rf "$T/run"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/run"

res=(-S src/main/res)
packages=()
for aar in "$T"/aar/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
    fi
    # androidx.test parts are Robolectric's own: keep them on the test class path only
    case $(basename "$dir") in
        *monitor-*|*espresso-*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit 11: nothing but META-INF in the jar (support-v4 itself is only a group of AARs)
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

apklib=$T/apklib
if [ ! -d "$apklib/src" ]; then
    unzip -qo "$apklib"/library-*.apklib -d "$apklib"
fi
res+=(-S "$apklib/res")
packages+=(com.handmark.pulltorefresh.library)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --custom-package com.raldelin.standard \
    --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.raldelin.standard
EOF
