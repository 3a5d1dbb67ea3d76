#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml): the Android parts that Maven has no plugin for here.

1. Mirrors the sources of src/main/java and stubs/ into target/java-src, and src/test/java into target/test-java-src,
   leaving out the paths after --leave-out.
2. Unzips each AAR's classes.jar (and libs/*.jar) into target/classes.
3. Compiles src/main/res with the AARs' resources by Debian's aapt into target/resources.ap_, with R.java for the
   app's packages (--app-packages) and for each AAR's own package.
   (Maven copies the AARs to target/aar-files; they are unzipped into target/aar first.)
4. Writes com/android/tools/test_config.properties for Robolectric.

Usage: prepare-build.py --base DIR --android-jar JAR --app-packages a:b:c --leave-out PATH...
"""
import argparse, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"

args = argparse.ArgumentParser()
args.add_argument("--base", required=True)
args.add_argument("--android-jar", required=True)
args.add_argument("--app-packages", default="")
args.add_argument("--leave-out", nargs="*", default=[])
opts = args.parse_args()
base = os.path.abspath(opts.base)
target = os.path.join(base, "target")
src = os.path.join(base, "src", "main", "java")


def mirror_sources(out, source_roots):
    shutil.rmtree(out, ignore_errors=True)
    left_out = [os.path.normpath(p) for arg in opts.leave_out for p in arg.split()]
    for source_root in source_roots:
        for root, _, files in os.walk(source_root):
            for name in files:
                path = os.path.join(root, name)
                rel = os.path.relpath(path, base)
                if not name.endswith((".kt", ".java")) or any(rel == p or rel.startswith(p + os.sep) for p in left_out):
                    continue
                dest = os.path.join(out, os.path.relpath(path, source_root))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.link(path, dest)


def aars():
    folder = os.path.join(target, "aar")
    return sorted(os.path.join(folder, d) for d in os.listdir(folder)) if os.path.isdir(folder) else []


def unpack_aars():
    """Each AAR Maven copied to target/aar-files, unzipped into target/aar/NAME."""
    files = os.path.join(target, "aar-files")
    shutil.rmtree(os.path.join(target, "aar"), ignore_errors=True)
    for name in sorted(os.listdir(files)) if os.path.isdir(files) else []:
        with zipfile.ZipFile(os.path.join(files, name)) as z:
            z.extractall(os.path.join(target, "aar", name[:-len(".aar")]))


def unzip_classes():
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in aars():
        jars = [os.path.join(aar, "classes.jar")]
        libs = os.path.join(aar, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if (entry.endswith(".class") and not entry.startswith("META-INF/")) or entry.endswith(".kotlin_module"):
                        z.extract(entry, classes)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK_RES], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)", out))


def patch_values(text, known):
    """What aapt v1 rejects in current AAR values files."""
    def known_attr(m):
        return m.group(0) if m.group(1) in known else ""
    text = re.sub(r'<attr name="android:(\w+)"\s*/>', known_attr, text)
    text = re.sub(r'<attr (?:format="[^"]*" )?name="android:(\w+)"(?: format="[^"]*")?\s*/>',
                  lambda m: f'<attr name="android:{m.group(1)}"/>' if m.group(1) in known else "", text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>', known_attr, text, flags=re.S)
    text = re.sub(r'<item name="android:(\w+)"[^>]*/>', known_attr, text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)

    def dedupe(m):
        seen, out = set(), []
        for attr in re.findall(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), flags=re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name not in seen:
                seen.add(name)
                out.append(attr)
        return m.group(1) + "\n".join(out) + m.group(3)
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, text, flags=re.S)
    return text, macros


def copy_resources(known):
    """Each AAR's res/, made readable for aapt v1; returns the folders in overlay order."""
    out_root = os.path.join(target, "aar-res")
    shutil.rmtree(out_root, ignore_errors=True)
    folders, macros = [], {}
    for aar in aars():
        res = os.path.join(aar, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(out_root, os.path.basename(aar))
        for kind in os.listdir(res):
            version = re.search(r"-v(\d+)", kind)
            if version and int(version.group(1)) >= 30:
                continue
            for name in os.listdir(os.path.join(res, kind)):
                path = os.path.join(res, kind, name)
                dest = os.path.join(out, kind, name)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                if name.endswith(".xml"):
                    text = open(path, encoding="utf-8").read()
                    if kind.startswith("values"):
                        text, found = patch_values(text, known)
                        macros.update(found)
                    text = re.sub(r'"@id/', '"@+id/', text)
                    text = re.sub(r'>@id/', '>@+id/', text)
                    open(dest, "w", encoding="utf-8").write(text)
                else:
                    shutil.copyfile(path, dest)
        folders.append(out)
    for folder in folders:
        for root, _, files in os.walk(folder):
            for name in files:
                path = os.path.join(root, name)
                if name.endswith(".xml"):
                    text = open(path, encoding="utf-8").read()
                    if "@macro/" in text:
                        text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
                        open(path, "w", encoding="utf-8").write(text)
    return folders


def manifest_package(aar):
    path = os.path.join(aar, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def read_symbols(path):
    """R.txt rows: (type, kind, name) -> value."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def android_attr_ids():
    out = subprocess.run(["javap", "-constants", "-cp", opts.android_jar, "android.R$attr"],
                         capture_output=True, text=True).stdout
    return {m.group(1): int(m.group(2)) for m in re.finditer(r"int (\w+) = (-?\d+);", out)}


def write_library_r(package, lib_symbols, app_symbols, framework_ids, out_dir):
    """R.java for one library: its own symbols, with the app's ids; styleables rebuilt from their attrs."""
    lines = [f"package {package};", "", "public final class R {"]
    by_kind = {}
    for (kind, name), (typ, _) in lib_symbols.items():
        by_kind.setdefault(kind, []).append((name, typ))
    for kind in sorted(by_kind):
        lines.append(f"  public static final class {kind} {{")
        if kind == "styleable":
            arrays = [name for name, typ in by_kind[kind] if typ == "int[]"]
            for array in sorted(arrays):
                attrs = [n[len(array) + 1:] for n, t in by_kind[kind] if t == "int" and n.startswith(array + "_")
                         and lib_symbols[(kind, n)][1].isdigit()]
                ids = []
                for attr in attrs:
                    if attr.startswith("android_"):
                        value = framework_ids.get(attr[len("android_"):])
                    else:
                        found = app_symbols.get(("attr", attr))
                        value = int(found[1], 16) if found else None
                    if value is not None:
                        ids.append((value, attr))
                ids.sort()
                lines.append(f"    public static int[] {array} = {{ {', '.join(hex(v) for v, _ in ids)} }};")
                for index, (_, attr) in enumerate(ids):
                    lines.append(f"    public static int {array}_{attr} = {index};")
        else:
            for name, _ in sorted(by_kind[kind]):
                found = app_symbols.get((kind, name))
                if found and found[0] == "int":
                    lines.append(f"    public static int {name} = {found[1]};")
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w", encoding="utf-8").write("\n".join(lines) + "\n")


def compile_resources():
    known = framework_attrs()
    folders = copy_resources(known)
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir = os.path.join(target, "r-txt")
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK_RES,
               "-S", os.path.join(base, "src", "main", "res")]
    for folder in folders:
        command += ["-S", folder]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    if opts.app_packages:
        command += ["--extra-packages", opts.app_packages]
    command += ["-J", gen, "-F", apk, "--output-text-symbols", symbols_dir]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("aapt failed:\n" + result.stderr[-20000:])
    app_symbols = read_symbols(os.path.join(symbols_dir, "R.txt"))
    framework_ids = android_attr_ids()
    app_packages = set(opts.app_packages.split(":"))
    written = set()
    for aar in aars():
        package = manifest_package(aar)
        r_txt = os.path.join(aar, "R.txt")
        if not package or package in app_packages or package in written or not os.path.exists(r_txt):
            continue
        written.add(package)
        write_library_r(package, read_symbols(r_txt), app_symbols, framework_ids, gen)
    properties = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(properties), exist_ok=True)
    with open(properties, "w", encoding="utf-8") as f:
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_merged_manifest={manifest}\n")
        f.write(f"android_merged_assets={assets}\n")
        f.write("android_custom_package=co.belvirex.app\n")


mirror_sources(os.path.join(target, "java-src"), (src, os.path.join(base, "stubs")))
mirror_sources(os.path.join(target, "test-java-src"), (os.path.join(base, "src", "test", "java"),))
unpack_aars()
unzip_classes()
compile_resources()
