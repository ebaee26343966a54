"""Unpacks each AAR of <target>/aar into <target>/unpacked/<name>/ and merges their classes.jar
(and any jars under libs/) into <target>/aars.jar, the one jar the app puts on its class path."""
import os, sys, zipfile

target = sys.argv[1]
out_dir = os.path.join(target, "unpacked")
merged = os.path.join(target, "aars.jar")
seen = set()
with zipfile.ZipFile(merged, "w", zipfile.ZIP_DEFLATED) as out:
    for name in sorted(os.listdir(os.path.join(target, "aar"))):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(out_dir, name[:-4])
        with zipfile.ZipFile(os.path.join(target, "aar", name)) as aar:
            aar.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for entry in z.infolist():
                    if entry.is_dir() or entry.filename in seen or entry.filename == "META-INF/MANIFEST.MF":
                        continue
                    seen.add(entry.filename)
                    out.writestr(entry, z.read(entry))
