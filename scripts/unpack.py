"""Unpacks each AAR of <target>/aar into <target>/unpacked/<name>/ and merges their classes.jar
(and any jars under libs/) into <target>/aars.jar, the one jar the app puts on its class path.
Classes still built on the old support library get its class names rewritten to AndroidX's, as
Jetifier does, for the few classes those libraries use."""
import os, re, struct, sys, zipfile

SUPPORT = {
    "android/support/design/widget/AppBarLayout": "com/google/android/material/appbar/AppBarLayout",
    "android/support/design/widget/CoordinatorLayout": "androidx/coordinatorlayout/widget/CoordinatorLayout",
    "android/support/v4/content/ContextCompat": "androidx/core/content/ContextCompat",
    "android/support/v4/view/ViewPager": "androidx/viewpager/widget/ViewPager",
    "android/support/v4/widget/NestedScrollView": "androidx/core/widget/NestedScrollView",
    "android/support/v7/widget/RecyclerView": "androidx/recyclerview/widget/RecyclerView",
}


def androidx_name(match):
    name = match.group(0).decode()
    if name in SUPPORT:
        return SUPPORT[name].encode()
    if name.startswith("android/support/annotation/"):
        return ("androidx/annotation/" + name.rsplit("/", 1)[1]).encode()
    if name.startswith("android/support/v4/view/"):
        return ("androidx/core/view/" + name.rsplit("/", 1)[1]).encode()
    return match.group(0)


def jetify(data):
    """Rewrites the support-library names in a class file's constant pool."""
    if b"android/support/" not in data:
        return data
    out, pos = [data[:10]], 10
    count = struct.unpack(">H", data[8:10])[0]
    index = 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = re.sub(rb"android/support/[A-Za-z0-9_/]+", androidx_name, data[pos + 3:pos + 3 + length])
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 15: 4}.get(tag, 5)
            out.append(data[pos:pos + size])
            pos += size
            if tag in (5, 6):
                index += 1
        index += 1
    out.append(data[pos:])
    return b"".join(out)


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
                    data = z.read(entry)
                    out.writestr(entry, jetify(data) if entry.filename.endswith(".class") else data)
