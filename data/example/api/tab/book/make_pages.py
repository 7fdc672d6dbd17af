# Writes page1.png..page4.png: 60x80 pages, page n shows n dark bars.
import struct, zlib
def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
for n in range(1, 5):
    rows = b''.join(b'\0' + bytes([40 if x // 10 < n and y % 20 < 10 else 230 for x in range(60)]) for y in range(80))
    png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 60, 80, 8, 0, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
    open('page%d.png' % n, 'wb').write(png)
