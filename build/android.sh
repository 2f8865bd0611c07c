#!/bin/bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the
# class path, makes R for the app and for each library with resources with Debian's aapt, and
# writes the resource package and the config that Robolectric reads.
set -euo pipefail
base="$1"
target="$base/target"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

unpack_classes() {
    local aar="$1" out="$2"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out"
    for jar in "$aar"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    return 0
}

# Maven copies the AARs; each is unpacked into a folder of its own
for dir in aar aar-test; do
    for file in "$target/$dir"/*.aar; do
        [ -f "$file" ] || continue
        out="${file%.aar}"
        [ -d "$out" ] || unzip -qo "$file" -d "$out"
    done
done

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*/; do
    unpack_classes "$aar" "$target/classes"
    if [ -d "$aar/res" ] && [ -s "$aar/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
        packages+=("$package")
        # The support library's resources repeat AndroidX's under the same names: its R is
        # made from those, its own folders would clash with them in aapt.
        case "$package" in
            android.support.*) ;;
            *) res_args+=(-S "$aar/res") ;;
        esac
    fi
done
for aar in "$target"/aar-test/*/; do
    [ -d "$aar" ] && unpack_classes "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.calrorel.dmi.museums_pool
PROPS
