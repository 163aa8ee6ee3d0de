#!/usr/bin/env bash
# Run by `mvn test` (exec-maven-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes in target/classes,
# and has Debian's aapt make R and the resource apk (target/mod.ap_) that Robolectric reads.
set -e
cd target
resources=() packages=()
for aar in aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then
        # aapt v1 knows neither form below
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
        resources+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${resources[@]}" \
    -A ../src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" -J r -F mod.ap_
javac -nowarn -d classes $(find r -name R.java)
