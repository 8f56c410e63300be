#!/usr/bin/env python3
"""Runs Debian's aapt over src/main/res and the AARs' resources (unpacked by libs/unpack.py): R.java for the app's
packages and every AAR package that has resources, the resource package TARGET/app.ap_ that Robolectric reads, and
com/android/tools/test_config.properties pointing Robolectric at it."""
import os, shutil, subprocess, sys

here = os.path.dirname(os.path.abspath(__file__))
top = os.path.normpath(os.path.join(here, ".."))
target = sys.argv[1]
libs = os.path.join(top, "libs", "target")
manifest = os.path.join(top, "src", "main", "AndroidManifest.xml")
app_packages = ["com.galsatro.mission", "com.galsatro.mapkit", "com.galsatro.uxsdk", "com.galsatro.gallery",
                "com.galsatro.ch4ux", "cn.nordaza.mission_map"]
lib_packages = [p for p in open(os.path.join(libs, "res", "packages.txt")).read().split() if "." in p]
res_dirs = [os.path.join(top, "src", "main", "res")] + sorted(
    os.path.join(libs, "res", d) for d in os.listdir(os.path.join(libs, "res")) if d != "packages.txt")

assets = os.path.join(target, "assets")
shutil.rmtree(assets, ignore_errors=True)
for source in (os.path.join(libs, "assets"), os.path.join(top, "src", "main", "assets")):
    if os.path.isdir(source):
        shutil.copytree(source, assets, dirs_exist_ok=True)
os.makedirs(assets, exist_ok=True)

r_dir = os.path.join(target, "generated-sources", "r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
apk = os.path.join(target, "app.ap_")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-J", r_dir, "-M", manifest,
           "-I", "/usr/share/android-framework-res/framework-res.apk", "-A", assets, "-F", apk,
           "--extra-packages", ":".join(app_packages + lib_packages)]
for res in res_dirs:
    command += ["-S", res]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as out:
    out.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.galsatro\n" % (manifest, apk))
