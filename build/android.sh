#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources:
# - unpacks each AAR that Maven copied to target/aar and puts its classes.jar on the class path
#   (into target/classes; androidx.test AARs, which only Robolectric needs, into target/test-classes),
# - links src/main/res and the AARs' res/ with Debian's aapt against the framework into
#   target/resources.apk and generates R for the app and the library packages, and for the two
#   packages whose code reads its own R (the sign-in screens and the Play services pieces),
# - writes the test_config.properties through which Robolectric finds the manifest and the APK.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"

res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; fi
  if [ -f "$dir/classes.jar" ]; then
    case "$name" in
      *.monitor|*.espresso-*) unzip -qo "$dir/classes.jar" -d "$target/test-classes" ;;
      *) unzip -qo "$dir/classes.jar" -d "$target/classes" ;;
    esac
  fi
  case "$name" in *.monitor|*.espresso-*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(com.melnerel.authintlib com.google.android.gms)
extra=$(IFS=:; echo "${packages[*]}")
assets_arg=(); [ -d "$base/src/main/assets" ] && assets_arg=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  ${assets_arg[@]+"${assets_arg[@]}"} \
  -I "$framework" \
  -J "$target/generated-sources/aapt" \
  -F "$target/resources.apk" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.apk
android_custom_package=com.melnerel.organizer.common
PROPS
