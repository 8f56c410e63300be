#!/usr/bin/env python3
"""Unpacks every AAR in TARGET/aars: classes.jar and libs/*.jar into TARGET/classes, res into TARGET/res/NAME
(values and ids rewritten so that Debian's aapt reads them), assets into TARGET/assets; TARGET/res/packages.txt lists
the package of each AAR that has resources, for aapt's --extra-packages."""
import io, os, re, shutil, sys, zipfile

target = sys.argv[1]
aars, classes, res_root, assets = (os.path.join(target, d) for d in ("aars", "classes", "res", "assets"))
shutil.rmtree(res_root, ignore_errors=True)
os.makedirs(res_root)

def extract_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if entry.endswith("/") or entry.startswith("META-INF/MANIFEST") or entry.endswith((".SF", ".RSA", ".DSA")):
                continue
            path = os.path.join(classes, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(jar.read(entry))

def values_for_aapt(text):
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+name=\"(android:[^\"]+)\"", r'<attr name="\1"', text)
    text = re.sub(r"<attr\s+name=\"(android:[^\"]+)\"\s+format=\"[^\"]*\"", r'<attr name="\1"', text)
    def dedupe(block):
        seen = set()
        def keep(m):
            if m.group(1) in seen:
                return ""
            seen.add(m.group(1))
            return m.group(0)
        return re.sub(r"<attr\s+name=\"([^\"]+)\"[^>]*?/>", keep, block.group(0))
    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)

packages = []
for name in sorted(os.listdir(aars)):
    if not name.endswith(".aar"):
        continue
    stem = name[:-4]
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        entries = aar.namelist()
        for entry in entries:
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                extract_jar(aar.read(entry))
            elif entry.startswith("assets/") and not entry.endswith("/"):
                path = os.path.join(assets, entry[len("assets/"):])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as out:
                    out.write(aar.read(entry))
        res = [e for e in entries if e.startswith("res/") and not e.endswith("/")]
        if not res:
            continue
        for entry in res:
            path = os.path.join(res_root, stem, entry[len("res/"):])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = aar.read(entry)
            if "/values" in entry and entry.endswith(".xml"):
                data = values_for_aapt(data.decode("utf-8")).encode("utf-8")
            elif entry.endswith(".xml"):
                data = data.replace(b'"@id/', b'"@+id/')
            with open(path, "wb") as out:
                out.write(data)
        manifest = aar.read("AndroidManifest.xml").decode("utf-8")
        packages.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))
with open(os.path.join(res_root, "packages.txt"), "w") as out:
    out.write("\n".join(packages) + "\n")
