#!/usr/bin/env python3
"""Rename a resource type of package 0x7f in an aapt-built resource apk (names of equal length).

Why: aapt1 knows no "navigation" resource type (aapt2 does). The build compiles a library's
navigation graphs as type "transition" (same length, unused by the app and its AARs) with the
committed type id, then this script renames the type in the package's type string pool, so the
table holds navigation/<name> at the committed id.
usage: arsc-rename-type.py resources.ap_ OLD NEW
"""
import io, struct, sys, zipfile


def rename(data, old, new):
    buf = bytearray(data)
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0200 and struct.unpack_from("<I", buf, pos + 8)[0] == 0x7F:
            sp = pos + struct.unpack_from("<I", buf, pos + 8 + 4 + 256)[0]
            sp_size = struct.unpack_from("<I", buf, sp + 4)[0]
            utf8 = struct.unpack_from("<I", buf, sp + 16)[0] & 0x100
            enc = "utf-8" if utf8 else "utf-16-le"
            pool = bytes(buf[sp:sp + sp_size])
            a, b = old.encode(enc), new.encode(enc)
            if pool.count(a) != 1:
                sys.exit(f"type {old} found {pool.count(a)} times in the type string pool")
            buf[sp:sp + sp_size] = pool.replace(a, b)
        pos += csize
    return bytes(buf)


def main():
    apk, old, new = sys.argv[1:4]
    if len(old) != len(new):
        sys.exit("names must have the same length")
    zin = zipfile.ZipFile(apk)
    out = io.BytesIO()
    zout = zipfile.ZipFile(out, "w")
    for info in zin.infolist():
        data = zin.read(info)
        if info.filename == "resources.arsc":
            data = rename(data, old, new)
        zout.writestr(info, data)
    zout.close()
    zin.close()
    open(apk, "wb").write(out.getvalue())


if __name__ == "__main__":
    main()
