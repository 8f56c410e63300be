#!/usr/bin/env python3
"""Gathers the folders and files that app/sources.txt (or the list given second) lists (paths under src/main/java; "!path" leaves one out)
into TARGET/staged-src as links, so that kotlinc and javac compile exactly the staged list."""
import os, shutil, sys

here = os.path.dirname(os.path.abspath(__file__))
root = os.path.normpath(os.path.join(here, "..", "src", "main", "java"))
staged = os.path.join(sys.argv[1], "staged-src")
shutil.rmtree(staged, ignore_errors=True)
listing = sys.argv[2] if len(sys.argv) > 2 else os.path.join(here, "sources.txt")
entries = [l.strip() for l in open(listing) if l.strip() and not l.startswith("#")]
left_out = {os.path.normpath(e[1:]) for e in entries if e.startswith("!")}

def excluded(rel):
    return any(rel == x or rel.startswith(x + os.sep) for x in left_out)

def link(rel):
    if excluded(rel) or not rel.endswith((".kt", ".java")):
        return
    dest = os.path.join(staged, rel)
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    if not os.path.exists(dest):
        os.symlink(os.path.join(root, rel), dest)

for entry in (os.path.normpath(e) for e in entries if not e.startswith("!")):
    path = os.path.join(root, entry)
    if os.path.isfile(path):
        link(entry)
    for folder, _, files in os.walk(path):
        for name in files:
            link(os.path.relpath(os.path.join(folder, name), root))
os.makedirs(staged, exist_ok=True)
