#!/bin/sh
# Run by pom.xml before javac: unpacks the AARs that Maven copied to target/aar, puts their classes
# where javac and surefire read them, and makes R and target/resources.ap_ with Debian's aapt.
set -e
cd target
res="" packages=""
for aar in aar/main/*.aar aar/test/*.aar; do
    dir=${aar%.aar}
    case $aar in
        aar/main/*) classes=classes ;;
        *) classes=test-classes ;;
    esac
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    [ $classes = classes ] || continue
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    if [ -d "$dir/res" ]; then
        # aapt v1 knows no <id name="x"/> in values
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res="$res -S $dir/res"
    fi
done
rm -rf generated-sources/r
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
    --extra-packages "${packages#:}" -J generated-sources/r -F resources.ap_
# What Robolectric reads to load the app as Android would
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.cgpager\n' \
    "$(cd .. && pwd)/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
