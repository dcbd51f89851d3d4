#!/usr/bin/env python3
"""Data script (not app code): writes the app's raw data files and the files the download
stand-in serves, from the npm packages quran-json 3.1.2 (text, names, translations) and
quran-meta 6.0.17 (revelation order, ruku count, first verse number).

  python3 stubs/data/make_data.py        (run from the repository root; needs npm)

Writes src/main/res/raw/{sura,verse_simple,meta,tafsirs,translation_1,translation_2,audios_1..6}
in the big-endian layouts DatabaseHelper reads (java.io.DataInputStream, writeUTF strings), and
stubs/files/tafsir.dat and stubs/files/audio/1.<sura>.dat.

Kept small: all 114 sura rows, verse text of the suras in SURAS only. Verse text is the simple
script: quran-json's Uthmani text with the alef wasla (U+0671) written as a plain alef (U+0627), in
verse_simple and in tafsir.dat alike. Verse bodies are written as they are (the JFixCipher stand-in
hands them back unchanged). tafsirs has a record for each of the 6236 verses; verses without text
point at no bytes. Each audios_N has 6350 records (verse 0 and every verse of every sura), clip k
of a sura at offset k * CLIP in <qari>.<sura>.dat; only reciter 1's files are written, for the
suras in SURAS. The clips are short sine tones (WAV), no recitation.
"""
import io, json, math, os, re, struct, subprocess, sys, tarfile, tempfile, wave, zipfile

SURAS = [1, 108, 112, 113, 114]
ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..'))
RAW = os.path.join(ROOT, 'src/main/res/raw')
FILES = os.path.join(ROOT, 'stubs/files')
RATE, FRAMES = 8000, 1600  # 0.2 s of 8-bit mono per clip


def utf(s):
    """java.io.DataOutputStream.writeUTF: 2-byte length, then modified UTF-8."""
    b, e = bytearray(), s.encode('utf-16-be')
    for u in struct.unpack('>%dH' % (len(e) // 2), e):
        if 0 < u < 0x80:
            b.append(u)
        elif u < 0x800:
            b += bytes([0xC0 | u >> 6, 0x80 | u & 0x3F])
        else:
            b += bytes([0xE0 | u >> 12, 0x80 | u >> 6 & 0x3F, 0x80 | u & 0x3F])
    return struct.pack('>H', len(b)) + bytes(b)


def normalize(s):
    """DatabaseHelper.normalize: drop marks, bare alef, waw for waw-hamza, keheh for kaf."""
    s = ''.join(c for c in s if not (1611 <= ord(c) <= 1631 or 1750 <= ord(c) <= 1775 or ord(c) == 1648))
    return s.translate(str.maketrans('\u0622\u0623\u0625\u0624\u0643', '\u0627\u0627\u0627\u0648\u06A9'))


def fetch(tmp):
    subprocess.run(['npm', 'pack', '--silent', '--pack-destination', tmp, 'quran-json@3.1.2', 'quran-meta@6.0.17'],
                   check=True, stdout=subprocess.DEVNULL)
    for name in ('quran-json-3.1.2.tgz', 'quran-meta-6.0.17.tgz'):
        with tarfile.open(os.path.join(tmp, name)) as t:
            t.extractall(os.path.join(tmp, name[:-4]))
    return os.path.join(tmp, 'quran-json-3.1.2/package/dist'), os.path.join(tmp, 'quran-meta-6.0.17/package/src')


def clip(sura, verse):
    """One WAV tone, pitch by verse number, all clips the same size."""
    out = io.BytesIO()
    w = wave.open(out, 'wb')
    w.setnchannels(1), w.setsampwidth(1), w.setframerate(RATE)
    f = 220 + 40 * verse + sura
    w.writeframes(bytes(128 + int(100 * math.sin(2 * math.pi * f * i / RATE)) for i in range(FRAMES)))
    w.close()
    return out.getvalue()


def main():
    with tempfile.TemporaryDirectory() as tmp:
        qj, qm = fetch(tmp)
        chapters = json.load(open(os.path.join(qj, 'chapters/en/index.json'), encoding='utf-8'))
        lists = open(os.path.join(qm, 'lists/HafsLists.ts'), encoding='utf-8').read()
        body = lists[lists.index('export const SurahList'):]
        meta = re.findall(r'\[(-?\d+), (\d+), (\d+), (\d+), "[^"]*", (?:true|false)\]', body)[1:115]
        text = {s: json.load(open(os.path.join(qj, 'chapters/en/%d.json' % s), encoding='utf-8')) for s in SURAS}
        for s in SURAS:
            for v in text[s]['verses']:
                v['text'] = v['text'].replace('\u0671', '\u0627')  # simple script: plain alef for alef wasla
        urdu = {s: json.load(open(os.path.join(qj, 'chapters/ur/%d.json' % s), encoding='utf-8')) for s in SURAS}
    assert len(chapters) == 114 and len(meta) == 114
    counts = [c['total_verses'] for c in chapters]
    assert sum(counts) == 6236
    os.makedirs(RAW, exist_ok=True)
    os.makedirs(os.path.join(FILES, 'audio'), exist_ok=True)

    def write(name, data):
        with open(os.path.join(RAW, name), 'wb') as f:
            f.write(data)

    # sura: version, count, {long id, int order, int rukus, int start, int verses, UTF type, title, tTitle, eTitle}
    # Titles are kept in the normalized form that the title search compares with.
    out = struct.pack('>ii', 1, 114)
    for c, (start, count, order, rukus) in zip(chapters, meta):
        assert int(count) == c['total_verses']
        out += struct.pack('>qiiii', c['id'], int(order), int(rukus), int(start), c['total_verses'])
        out += utf(c['type'].capitalize()) + utf(normalize(c['name'])) + utf(c['transliteration']) + utf(c['translation'])
    write('sura', out)

    first = [1]
    for n in counts:
        first.append(first[-1] + n)  # running verse number (VER_INDEX) of each sura's verse 1
    verses = [(s, v['id'], first[s - 1] + v['id'] - 1, v) for s in SURAS for v in text[s]['verses']]

    # verse_simple: version, count, {int sura, int index, short order, short len, bytes}
    out = struct.pack('>ii', 1, len(verses))
    for s, order, index, v in verses:
        b = v['text'].encode('utf-8')
        out += struct.pack('>iihh', s, index, order, len(b)) + b
    write('verse_simple', out)

    write('meta', struct.pack('>ii', 1, 0))

    # translation_N: version, count, int translatorId, UTF name, {int verse index, UTF text}
    for n, name, source in ((1, 'Saheeh International', text), (2, "Abul A'la Maududi", urdu)):
        out = struct.pack('>iii', 1, len(verses), n) + utf(name)
        for s, order, index, v in verses:
            out += struct.pack('>i', index) + utf(source[s]['verses'][order - 1]['translation'])
        write('translation_%d' % n, out)

    # tafsir.dat: one zip per verse present, first entry the UTF-8 html; tafsirs indexes it.
    data, pos = bytearray(), {}
    for s, order, index, v in verses:
        html = '%s\n%s\n%s\n<hr/>\nquran-json 3.1.2: %s, %s\n' % (
            v['text'], v['translation'], urdu[s]['verses'][order - 1]['translation'], 'Saheeh International', "Abul A'la Maududi")
        z = io.BytesIO()
        with zipfile.ZipFile(z, 'w', zipfile.ZIP_DEFLATED) as zf:
            zf.writestr(zipfile.ZipInfo('data.html', (1980, 1, 1, 0, 0, 0)), html.encode('utf-8'), zipfile.ZIP_DEFLATED)
        pos[(s, order)] = (len(data), len(z.getvalue()))
        data += z.getvalue()
    with open(os.path.join(FILES, 'tafsir.dat'), 'wb') as f:
        f.write(data)
    # tafsirs: version, count, records to EOF {short sura-1, short verse-1, int offset, int length}
    out = struct.pack('>ii', 1, 6236)
    for s in range(1, 115):
        for v in range(1, counts[s - 1] + 1):
            out += struct.pack('>hhii', s - 1, v - 1, *pos.get((s, v), (0, 0)))
    write('tafsirs', out)

    # audios_N: version, count, int qari, UTF name, int type, records to EOF
    # {short sura-1, short verse (0 = the clip before verse 1), int offset, int length}
    size = len(clip(1, 0))
    for q in range(1, 7):
        out = struct.pack('>iii', 1, 6350, q) + utf('Test tone %d' % q) + struct.pack('>i', 0)
        for s in range(1, 115):
            for v in range(0, counts[s - 1] + 1):
                out += struct.pack('>hhii', s - 1, v, v * size, size)
        write('audios_%d' % q, out)
    for s in SURAS:
        with open(os.path.join(FILES, 'audio', '1.%d.dat' % s), 'wb') as f:
            f.write(b''.join(clip(s, v) for v in range(0, counts[s - 1] + 1)))


if __name__ == '__main__':
    sys.exit(main())
