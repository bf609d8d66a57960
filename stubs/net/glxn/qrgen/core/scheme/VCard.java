// Stand-in for QRGen's VCard, which is not served in this package: it keeps the fields that the
// app sets and gives them as vCard 3.0 text, one property a line, for the QR code.
package net.glxn.qrgen.core.scheme;

public class VCard {

    private String name;
    private String company;
    private String title;
    private String phoneNumber;
    private String email;
    private String website;
    private String address;

    public VCard(String name) {
        this.name = name;
    }

    public VCard setName(String name) {
        this.name = name;
        return this;
    }

    public VCard setCompany(String company) {
        this.company = company;
        return this;
    }

    public VCard setTitle(String title) {
        this.title = title;
        return this;
    }

    public VCard setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public VCard setEmail(String email) {
        this.email = email;
        return this;
    }

    public VCard setWebsite(String website) {
        this.website = website;
        return this;
    }

    public VCard setAddress(String address) {
        this.address = address;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        append(text, "N", name);
        append(text, "ORG", company);
        append(text, "TITLE", title);
        append(text, "TEL", phoneNumber);
        append(text, "EMAIL", email);
        append(text, "URL", website);
        append(text, "ADR", address);
        return text.append("END:VCARD").toString();
    }

    private static void append(StringBuilder text, String property, String value) {
        if (value != null) {
            text.append(property).append(':').append(value).append('\n');
        }
    }
}
