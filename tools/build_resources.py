#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin at generate-sources).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aar (and target/aar-test), puts their
   classes.jar and libs/*.jar into target/classes (target/test-classes for the test ones).
2. Rewrites the aapt2 shorthand <id name="x"/> of the libraries' values to <item type="id" name="x"/>,
   which Debian's aapt (v1) reads.
3. Runs aapt over src/main/res and every library's res, making target/resources.ap_ and the R classes of
   the libraries (the app's own R is the committed R.java, so the generated one is dropped).
4. aapt v1 always makes attr type 0x01, while R.java gives anim 0x7f01: public.xml pins anim at 0x02, and
   here types 0x01 and 0x02 of package 0x7f are swapped in resources.arsc, in every compiled XML of the
   .ap_ and in the generated R sources.
5. Writes com/android/tools/test_config.properties, through which Robolectric finds the resources.
"""
import glob
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(BASE, 'target')
UNPACKED = os.path.join(TARGET, 'aar-unpacked')
R_DIR = os.path.join(TARGET, 'generated-sources', 'r')
APK = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'quanetor.aplicativoslegais.com.quanetor'


def unpack(aar_dir, classes_dir):
    libs = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        dest = os.path.join(UNPACKED, os.path.basename(aar)[:-4])
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/')])
        libs.append(dest)
    return libs


def fix_ids(res_dir):
    for path in glob.glob(os.path.join(res_dir, 'values*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        fixed = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if fixed != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(fixed)


def package_of(lib):
    with open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


# --- swapping types 0x01 and 0x02 of package 0x7f --------------------------------------------------

REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(res_id):
    if res_id >> 24 == 0x7f and (res_id >> 16) & 0xff in (1, 2):
        return res_id ^ 0x30000  # 0x01 <-> 0x02
    return res_id


def patch_id(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def patch_value(buf, off):
    """A Res_value at off: size(2) res0(1) dataType(1) data(4)."""
    if buf[off + 3] in REF_TYPES:
        patch_id(buf, off + 4)


def swap_arsc(data):
    buf = bytearray(data)
    _, table_header, _ = struct.unpack_from('<HHI', buf, 0)
    off = table_header
    while off < len(buf):
        ctype, header, size = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0200:
            swap_package(buf, off, header, size)
        off += size
    return bytes(buf)


def swap_package(buf, start, header, size):
    pkg_id = struct.unpack_from('<I', buf, start + 8)[0]
    if pkg_id != 0x7f:
        return
    type_strings = struct.unpack_from('<I', buf, start + 268)[0]
    # The type names are indexed by type id - 1: swap the offsets of the first two strings.
    pool = start + type_strings
    pool_header = struct.unpack_from('<H', buf, pool + 2)[0]
    first = pool + pool_header
    a, b = struct.unpack_from('<II', buf, first)
    struct.pack_into('<II', buf, first, b, a)
    off = start + header
    end = start + size
    while off < end:
        ctype, chead, csize = struct.unpack_from('<HHI', buf, off)
        if ctype in (0x0201, 0x0202):
            if buf[off + 8] in (1, 2):
                buf[off + 8] ^= 3
        if ctype == 0x0201:
            swap_type_chunk(buf, off, chead)
        off += csize


def swap_type_chunk(buf, start, header):
    count, entries_start = struct.unpack_from('<II', buf, start + 12)
    for i in range(count):
        entry_off = struct.unpack_from('<I', buf, start + header + 4 * i)[0]
        if entry_off == 0xFFFFFFFF:
            continue
        e = start + entries_start + entry_off
        esize, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x0001:  # a bag: parent, count, then (name, value) pairs
            patch_id(buf, e + 8)
            n = struct.unpack_from('<I', buf, e + 12)[0]
            m = e + esize
            for _ in range(n):
                patch_id(buf, m)
                patch_value(buf, m + 4)
                m += 12
        else:
            patch_value(buf, e + esize)


def swap_xml(data):
    buf = bytearray(data)
    off = struct.unpack_from('<H', buf, 2)[0]
    while off < len(buf):
        ctype, header, size = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0180:  # resource map: one attribute id per attribute name
            for p in range(off + header, off + size, 4):
                patch_id(buf, p)
        elif ctype == 0x0102:  # start element
            ext = off + header
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                patch_value(buf, ext + attr_start + i * attr_size + 12)
        elif ctype == 0x0104:  # CDATA
            patch_value(buf, off + header + 4)
        off += size
    return bytes(buf)


def swap_apk(path):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as src, zipfile.ZipFile(tmp, 'w') as dst:
        for info in src.infolist():
            data = src.read(info)
            if info.filename == 'resources.arsc':
                data = swap_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = swap_xml(data)
            dst.writestr(info, data)
    os.replace(tmp, path)


def swap_sources(r_dir):
    for path in glob.glob(os.path.join(r_dir, '**', 'R.java'), recursive=True):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        text = re.sub(r'0x7f0([12])([0-9a-f]{4})', lambda m: '0x7f0%d%s' % (3 - int(m.group(1)), m.group(2)), text)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


def main():
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    libs = unpack(os.path.join(TARGET, 'aar'), classes)
    unpack(os.path.join(TARGET, 'aar-test'), test_classes)
    res_dirs = []
    packages = []
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            fix_ids(os.path.join(lib, 'res'))
            res_dirs.append(os.path.join(lib, 'res'))
        r_txt = os.path.join(lib, 'R.txt')
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            packages.append(package_of(lib))
    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST,
           '-S', os.path.join(BASE, 'src', 'main', 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-A', os.path.join(BASE, 'src', 'main', 'assets'), '-I', FRAMEWORK, '-F', APK, '-J', R_DIR,
            '--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    shutil.rmtree(os.path.join(R_DIR, *APP_PACKAGE.split('.')))
    swap_apk(APK)
    swap_sources(R_DIR)
    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % APK)
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % os.path.join(BASE, 'src', 'main', 'assets'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
