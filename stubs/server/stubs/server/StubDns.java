// Stand-in for the DNS server holding the app's start-up TXT record: answers TXT queries for DOMAIN over UDP on 127.0.0.1.
package stubs.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.Type;

class StubDns {
    static final String DOMAIN = "config.stub.test";
    final DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));

    StubDns(StubServer server) throws IOException {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[512];
            // Only UDP is served, read into a 512-byte buffer. A standard DNS server also answers
            // over TCP, which resolvers use when a reply is too big for UDP.
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    byte[] out = answer(Arrays.copyOf(packet.getData(), packet.getLength()), server);
                    socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                } catch (Exception e) { // a bad query is dropped, the responder goes on
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        }, "stub-dns");
        thread.setDaemon(true);
        thread.start();
    }

    static byte[] answer(byte[] query, StubServer server) throws IOException {
        Message q = new Message(query);
        Message r = new Message(q.getHeader().getID());
        r.getHeader().setFlag(Flags.QR);
        r.getHeader().setFlag(Flags.AA);
        Record question = q.getQuestion();
        r.addRecord(question, Section.QUESTION);
        if (question.getType() == Type.TXT && question.getName().equals(Name.fromString(DOMAIN + "."))) {
            String text = server.config();
            List<String> parts = new ArrayList<>(); // a TXT string holds at most 255 bytes
            for (int i = 0; i < text.length(); i += 255) parts.add(text.substring(i, Math.min(text.length(), i + 255)));
            r.addRecord(new TXTRecord(question.getName(), DClass.IN, 60, parts), Section.ANSWER);
        } else {
            // NXDOMAIN also goes to any other type asked of DOMAIN itself. A standard
            // authoritative server answers NOERROR with no records when the name exists but lacks
            // that type.
            r.getHeader().setRcode(Rcode.NXDOMAIN);
        }
        return r.toWire();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        socket.close();
    }
}
