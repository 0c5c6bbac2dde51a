#!/usr/bin/env python3
# Writes endless_game.txt as assets/data/endless_game.ed, the format OWRFile reads: each field an
# int32 byte count (little-endian) and its UTF-8 bytes; each section but [header] and [ui] first
# has its int32 record count. Run: python3 src/main/data/make_ed.py
import os, struct

here = os.path.dirname(os.path.abspath(__file__))
sections, name = {}, None
for line in open(os.path.join(here, 'endless_game.txt'), encoding='utf-8'):
    line = line.rstrip('\n')
    if not line or line.startswith('#'):
        continue
    if line.startswith('['):
        name = line[1:-1]
        sections[name] = []
    else:
        sections[name].append(line.split(','))

out = bytearray()
for name, rows in sections.items():
    if name not in ('header', 'ui'):
        out += struct.pack('<i', len(rows))
    for row in rows:
        for field in row:
            b = field.encode('utf-8')
            out += struct.pack('<i', len(b)) + b
with open(os.path.join(here, '../assets/data/endless_game.ed'), 'wb') as f:
    f.write(out)
