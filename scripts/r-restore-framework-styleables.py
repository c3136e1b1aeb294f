#!/usr/bin/env python3
"""Puts back the R.styleable entries of android: attrs that aar-res-sanitize.py had to drop because
the API-29 framework-res.apk lacks them (android:lStar, ...).

Library code reads those fields: androidx.core reads ColorStateListItem_android_lStar for every
colour selector, so without it a Toolbar cannot even be inflated (NoSuchFieldError). The attr ids
come from the AARs' R.txt; the runtime framework (Robolectric's SDK) defines them. Each styleable
array stays sorted by id, and its index fields follow the new order.

usage: r-restore-framework-styleables.py <generated R dir> <R.txt>...
"""
import glob
import re
import sys


def framework_fields(rtxt_paths):
    """{styleable: {field: framework attr id}} for the android_ fields of every R.txt"""
    wanted = {}
    for path in rtxt_paths:
        arrays = {}
        with open(path) as f:
            for line in f:
                parts = line.split(None, 3)
                if len(parts) < 4 or parts[1] != "styleable":
                    continue
                if parts[0] == "int[]":
                    arrays[parts[2]] = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", parts[3])]
                    continue
                field, idx = parts[2], int(parts[3])
                for name, ids in arrays.items():
                    prefix = name + "_android_"
                    if field.startswith(prefix) and idx < len(ids) and ids[idx] != 0:
                        wanted.setdefault(name, {})[field] = ids[idx]
    return wanted


def patch(path, wanted):
    with open(path) as f:
        text = f.read()
    changed = False
    for name, fields in wanted.items():
        missing = {f: i for f, i in fields.items() if "int %s =" % f not in text}
        array = re.search(r"(public static final int\[\] %s = \{)([^}]*)(\};)" % re.escape(name), text)
        if not missing or not array:
            continue
        old_ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", array.group(2))]
        new_ids = sorted(set(old_ids) | set(missing.values()))
        # aapt writes a styleable's index fields right after its array, up to the next array
        nxt = text.find("public static final int[] ", array.end())
        nxt = len(text) if nxt < 0 else nxt
        fields_text = re.sub(r"(public static final int %s_\w+ = )(\d+);" % re.escape(name),
                             lambda m: m.group(1) + str(new_ids.index(old_ids[int(m.group(2))])) + ";",
                             text[array.end():nxt])
        body = "\n            " + ", ".join("0x%08x" % i for i in new_ids) + "\n        "
        added = "".join("\n        public static final int %s = %d;" % (f, new_ids.index(i))
                        for f, i in sorted(missing.items()))
        text = text[:array.start(2)] + body + array.group(3) + added + fields_text + text[nxt:]
        changed = True
    if changed:
        with open(path, "w") as f:
            f.write(text)
    return changed


def main():
    r_dir, rtxt = sys.argv[1], sys.argv[2:]
    wanted = framework_fields(rtxt)
    patched = sum(patch(p, wanted) for p in glob.glob(r_dir + "/**/R.java", recursive=True))
    print("r-restore-framework-styleables: %d R classes patched" % patched)


if __name__ == "__main__":
    main()
