"""Resource step of the app build (generate-sources): runs Debian's aapt over the app's res and the
AARs' res, writes com.csks.healthysteps.R, each library's R class (ids taken from the app's
symbols), a view-binding class per app layout, and Robolectric's test_config.properties.
Usage: resources.py <project root> <app target dir> <unpacked AARs dir>"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

root, target, unpacked = sys.argv[1:4]
ANDROID = "{http://schemas.android.com/apk/res/android}"
IGNORE = "{http://schemas.android.com/tools}viewBindingIgnore"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
BINDING_PACKAGE = "com.dalbenix.nhealthywalk.databinding"
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
app_package = ET.parse(manifest).getroot().get("package")


def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", dump))


FRAMEWORK_ATTRS = framework_attrs()


def patch_res(src, dest):
    """Copies a res folder with the edits that aapt v1 needs. Styleables lose the android: attrs
    that this framework (API 29) lacks, such as lStar."""
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        os.makedirs(os.path.join(dest, rel), exist_ok=True)
        kind = rel.split(os.sep)[0]
        for f in files:
            s, d = os.path.join(dirpath, f), os.path.join(dest, rel, f)
            if not f.endswith(".xml") or not (kind.startswith("values") or kind.startswith("layout")):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            if kind.startswith("values"):
                text = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                              lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
                text = re.sub(r'<attr name="android:(\w+)"\s*/>',
                              lambda m: m.group(0) if m.group(1) in FRAMEWORK_ATTRS else "", text)
            else:
                text = re.sub(r'(?<![+:\w])@id/', "@+id/", text)
            open(d, "w", encoding="utf-8").write(text)


def aar_dirs():
    return sorted(os.path.join(unpacked, d) for d in os.listdir(unpacked))


res_dirs = []
patched = os.path.join(target, "res-patched")
shutil.rmtree(patched, ignore_errors=True)
app_res = os.path.join(root, "src/main/res")
if os.path.isdir(app_res):
    patch_res(app_res, os.path.join(patched, "app"))
    res_dirs.append(os.path.join(patched, "app"))
for aar in aar_dirs():
    if os.path.isdir(os.path.join(aar, "res")):
        dest = os.path.join(patched, os.path.basename(aar))
        patch_res(os.path.join(aar, "res"), dest)
        res_dirs.append(dest)

gen_r = os.path.join(target, "generated-sources/r")
symbols = os.path.join(target, "symbols")
for d in (gen_r, symbols):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
       "-F", os.path.join(target, "res.ap_"), "-J", gen_r, "--output-text-symbols", symbols]
for d in res_dirs:
    cmd += ["-S", d]
assets = os.path.join(root, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
subprocess.run(cmd, check=True)
# Some builds of Debian's aapt write R.java flat: move it under its package folder.
app_r_dir = os.path.join(gen_r, *app_package.split("."))
if os.path.exists(os.path.join(gen_r, "R.java")):
    os.makedirs(app_r_dir, exist_ok=True)
    os.replace(os.path.join(gen_r, "R.java"), os.path.join(app_r_dir, "R.java"))

# Library R classes: each library's own R.txt names its fields; the values are the app's.
values = {}
for line in open(os.path.join(symbols, "R.txt")):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    values[(rtype, name)] = (kind, value)
for aar in aar_dirs():
    rtxt = os.path.join(aar, "R.txt")
    if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    package = ET.parse(os.path.join(aar, "AndroidManifest.xml")).getroot().get("package")
    if package == app_package:
        continue
    classes = {}
    for line in open(rtxt):
        kind, rtype, name, _ = line.rstrip("\n").split(" ", 3)
        # An index of a dropped android: attr points at the library's own attr of that name.
        key = (rtype, name) if (rtype, name) in values else (rtype, name.replace("_android_", "_", 1))
        if key in values:
            classes.setdefault(rtype, []).append((kind, name, values[key][1]))
    out_dir = os.path.join(gen_r, *package.split("."))
    os.makedirs(out_dir, exist_ok=True)
    with open(os.path.join(out_dir, "R.java"), "w") as out:
        out.write(f"package {package};\n\npublic final class R {{\n")
        for rtype, fields in sorted(classes.items()):
            out.write(f"  public static final class {rtype} {{\n")
            for kind, name, value in fields:
                out.write(f"    public static final {kind} {name} = {value};\n")
            out.write("  }\n")
        out.write("}\n")


# View bindings: one class per layout of the app, as Android's view binding generates them.
def camel(name, upper=False):
    parts = [p for p in name.split("_") if p]
    s = "".join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


def view_class(tag, element):
    if tag == "view":
        return element.get("class")
    if "." in tag:
        return tag
    if tag in ("View", "ViewStub", "SurfaceView", "TextureView"):
        return "android.view." + tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return "android.widget." + tag


def layout_files():
    folder = os.path.join(root, "src/main/res/layout")
    return sorted(f for f in os.listdir(folder) if f.endswith(".xml")) if os.path.isdir(folder) else []


gen_b = os.path.join(target, "generated-sources/bindings")
shutil.rmtree(gen_b, ignore_errors=True)
b_dir = os.path.join(gen_b, *BINDING_PACKAGE.split("."))
os.makedirs(b_dir)
for f in layout_files():
    layout = f[:-4]
    tree = ET.parse(os.path.join(root, "src/main/res/layout", f)).getroot()
    if tree.get(IGNORE) == "true" and tree.tag != "merge":
        continue
    is_merge = tree.tag == "merge"
    root_type = "android.view.View" if is_merge else view_class(tree.tag, tree)
    fields = []  # (java type, field name, id name, include binding or None, is root)
    for el in tree.iter():
        vid = el.get(ANDROID + "id") or ""
        # A view marked tools:viewBindingIgnore keeps its id but stays out of the binding.
        if not re.match(r"@\+?id/", vid) or el.tag in ("fragment", "merge") or (el.get(IGNORE) == "true" and el is not tree):
            continue
        id_name = vid.split("/", 1)[1]
        if el.tag == "include":
            included = (el.get("layout") or "").split("/")[-1]
            jtype = BINDING_PACKAGE + "." + camel(included, True) + "Binding"
            fields.append((jtype, camel(id_name), id_name, jtype, False))
        else:
            fields.append((view_class(el.tag, el), camel(id_name), id_name, None, el is tree))
    fields.sort(key=lambda field: field[1])  # constructor order: field names, alphabetical
    cls = camel(layout, True) + "Binding"
    params = ", ".join([f"{root_type} rootView"] + [f"{t} {n}" for t, n, _, _, _ in fields])
    body = [f"package {BINDING_PACKAGE};", "",
            "import android.view.LayoutInflater;", "import android.view.View;",
            "import android.view.ViewGroup;", "import androidx.viewbinding.ViewBinding;",
            "import androidx.viewbinding.ViewBindings;", f"import {app_package}.R;", "",
            f"public final class {cls} implements ViewBinding {{",
            f"  private final {root_type} rootView;"]
    body += [f"  public final {t} {n};" for t, n, _, _, _ in fields]
    body += [f"  public {cls}({params}) {{", "    this.rootView = rootView;"]
    body += [f"    this.{n} = {n};" for _, n, _, _, _ in fields]
    body += ["  }", f"  @Override public {root_type} getRoot() {{ return rootView; }}"]
    if is_merge:
        body += [f"  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent) {{",
                 f"    inflater.inflate(R.layout.{layout}, parent);", "    return bind(parent);", "  }"]
    else:
        body += [f"  public static {cls} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}",
                 f"  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{",
                 f"    View root = inflater.inflate(R.layout.{layout}, parent, false);",
                 "    if (attachToParent) parent.addView(root);", "    return bind(root);", "  }"]
    lookups = any(not is_root for _, _, _, _, is_root in fields)
    body += [f"  public static {cls} bind(View rootView) {{", "    int id = 0;", "    missingId: {"]
    args = []
    for t, n, id_name, include, is_root in fields:
        if is_root:
            body.append(f"      {t} {n} = ({t}) rootView;")
        elif include:
            body += [f"      id = R.id.{id_name};", f"      View {n}View = ViewBindings.findChildViewById(rootView, id);",
                     f"      if ({n}View == null) break missingId;", f"      {t} {n} = {t}.bind({n}View);"]
        else:
            body += [f"      id = R.id.{id_name};", f"      {t} {n} = ViewBindings.findChildViewById(rootView, id);",
                     f"      if ({n} == null) break missingId;"]
        args.append(n)
    body += [f"      return new {cls}(({root_type}) rootView{''.join(', ' + a for a in args)});", "    }"]
    if lookups:
        body.append("    throw new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(id));")
    body += ["  }", "}", ""]
    open(os.path.join(b_dir, cls + ".java"), "w").write("\n".join(body))

# Robolectric reads the binary resources through this file on the test class path.
config_dir = os.path.join(target, "generated-test-resources/com/android/tools")
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, "test_config.properties"), "w") as out:
    out.write(f"android_resource_apk={os.path.join(target, 'res.ap_')}\n")
    out.write(f"android_merged_manifest={manifest}\n")
    out.write(f"android_merged_assets={assets}\n")
    out.write(f"android_custom_package={app_package}\n")
