/*
 * Builds file bodies in memory: png derives one colour from the path's hash, so a path always
 * gives the same image, and writes the signature and then the IHDR, zlib-compressed IDAT and IEND
 * chunks through chunk; pdf appends five objects, noting each one's byte offset for the xref
 * table.
 */
package webservice;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.US_ASCII;

/** The files the web service stand-in makes up: solid-colour PNG images and a blank PDF. */
final class GeneratedFiles {
    private GeneratedFiles() {
    }

    /** A 64x64 8-bit RGB PNG of one colour, mixed from the path's hash. */
    static byte[] png(String path) throws IOException {
        int size = 64, rgb = path.hashCode() * 0x9E3779B1 >>> 8, row = 1 + 3 * size;
        byte[] pixels = new byte[size * row];  // each row: filter type 0, then the RGB triples
        for (int at = 0; at < pixels.length; at++) {
            int x = at % row;
            pixels[at] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(compressed)) {
            zlib.write(pixels);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(US_ASCII));
        crc.update(data);
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        out.write(type.getBytes(US_ASCII));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** A small well-formed PDF of three blank A4 pages. */
    static byte[] pdf() {
        String page = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>",
                page, page, page};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append('\n').append(xref).append("trailer\n<< /Size ")
                .append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(US_ASCII);
    }
}
