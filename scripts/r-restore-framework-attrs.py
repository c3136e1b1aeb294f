#!/usr/bin/env python3
"""Give back the R.styleable entries of framework attrs that aapt1 could not keep.

Why: Debian's aapt1 compiles against the API-29 framework-res.apk, so aar-res-sanitize.py drops
newer framework attrs (android:lStar, ...) from the AARs' declare-styleables. The AARs' classes
still read R.styleable.<Styleable>_android_<attr> (androidx.core's ColorStateListInflaterCompat
reads ColorStateListItem_android_lStar for every color state list), which then fails with
NoSuchFieldError. Framework attr ids are fixed, and each AAR's R.txt lists them: this script puts
them back into the generated styleable arrays (kept sorted by id, as obtainStyledAttributes
needs) and renumbers that styleable's index fields. The runtime framework (Robolectric's
android-all) knows these attrs.
usage: r-restore-framework-attrs.py R-java-root R.txt...
"""
import os, re, sys

FIELD = re.compile(r"public static final int (\w+) ?= ?(\d+);")
ARRAY = re.compile(r"public static final int\[\] (\w+) ?= ?\{([^}]*)\};")


def framework_members(rtxts):
    """styleable -> {member: framework attr id}, from the AARs' R.txt"""
    out = {}
    for f in rtxts:
        current, ids = None, []
        for line in open(f):
            m = re.match(r"int\[\] styleable (\w+) \{([^}]*)\}", line)
            if m:
                current = m.group(1)
                ids = [int(x, 16) for x in m.group(2).replace(",", " ").split()]
                continue
            m = re.match(r"int styleable (\w+) (\d+)", line)
            if m and current and m.group(1).startswith(current + "_"):
                attr_id = ids[int(m.group(2))]
                if 0 < attr_id < 0x7F000000:
                    out.setdefault(current, {})[m.group(1)] = attr_id
    return out


def fix(src, fw):
    arrays = {m.group(1): m for m in ARRAY.finditer(src)}
    fields = {m.group(1): int(m.group(2)) for m in FIELD.finditer(src)}
    for name, fw_members in fw.items():
        if name not in arrays:
            continue
        missing = {k: v for k, v in fw_members.items() if k not in fields}
        if not missing:
            continue
        ids = [int(x, 16) for x in arrays[name].group(2).replace(",", " ").split()]
        members = {k: ids[v] for k, v in fields.items() if k.startswith(name + "_") and v < len(ids)}
        members.update(missing)
        order = sorted(members, key=lambda k: members[k])
        new_ids = ", ".join("0x%08x" % members[k] for k in order)
        src = src.replace(arrays[name].group(0), "public static final int[] %s = {\n            %s\n        };" % (name, new_ids), 1)
        for i, k in enumerate(order):
            line = "public static final int %s = %d;" % (k, i)
            if k in missing:
                src = src.replace("public static final int[] %s = {" % name, line + "\n        public static final int[] %s = {" % name, 1)
            else:
                src = re.sub(r"public static final int %s ?= ?\d+;" % k, line, src, count=1)
        arrays = {m.group(1): m for m in ARRAY.finditer(src)}
    return src


def main():
    root, rtxts = sys.argv[1], sys.argv[2:]
    fw = framework_members(rtxts)
    for d, _, files in os.walk(root):
        if "R.java" in files:
            p = os.path.join(d, "R.java")
            src = open(p).read()
            new = fix(src, fw)
            if new != src:
                open(p, "w").write(new)


if __name__ == "__main__":
    main()
