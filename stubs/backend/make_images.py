# Writes the backend stand-in's placeholder files into images/: small solid-colour PNGs (zlib, no PIL)
# and a one-page PDF leaflet. Run once from stubs/backend: python3 make_images.py
import os, struct, zlib

COLOURS = {
    "slider_1": (46, 125, 50), "slider_2": (21, 101, 192), "slider_3": (198, 40, 40),
    "species_cattle": (121, 85, 72), "species_sheep": (189, 189, 189), "species_dog": (255, 160, 0),
    "species_cat": (123, 31, 162),
    "product_1": (0, 137, 123), "product_2": (3, 155, 229), "product_3": (244, 81, 30),
    "product_4": (124, 179, 66), "product_5": (94, 53, 177), "product_6": (216, 27, 96),
    "tsa_1": (84, 110, 122), "tsa_2": (141, 110, 99), "tsa_3": (0, 151, 167), "tsa_4": (192, 202, 51),
    "prize_1": (255, 193, 7), "prize_2": (255, 87, 34), "prize_3": (63, 81, 181), "prize_4": (0, 200, 83),
    "notification_1": (233, 30, 99),
}


def png(w, h, rgb):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def pdf(text):
    stream = "BT /F1 18 Tf 72 720 Td (%s) Tj ET" % text
    objs = ["<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
            " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length %d >>\nstream\n%s\nendstream" % (len(stream), stream),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    out, offsets = "%PDF-1.4\n", []
    for i, body in enumerate(objs, 1):
        offsets.append(len(out))
        out += "%d 0 obj\n%s\nendobj\n" % (i, body)
    xref = len(out)
    out += "xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1)
    out += "".join("%010d 00000 n \n" % o for o in offsets)
    out += "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)
    return out.encode("ascii")


os.makedirs("images", exist_ok=True)
for name, rgb in COLOURS.items():
    with open(os.path.join("images", name + ".png"), "wb") as f:
        f.write(png(64, 48, rgb))
with open(os.path.join("images", "leaflet_1.pdf"), "wb") as f:
    f.write(pdf("Product leaflet (placeholder)"))
