// Backend replacement: the app's server is not to be had, so this small server answers its
// primitives under http://127.0.0.1/api/ from the data in stubs/server/data.xml. Replies are XML
// documents whose root holds one element per field and one element per list row; GET replies are
// UTF-8, POST replies URL-encoded, as HTTPController reads them.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class StubServer implements HttpHandler {

    /** Fields a member primitive answers with; meminfo_get acts on the session's member. */
    private static final Map<String, String> MEMBER_FIELDS = Map.of(
            "aland_meminfo_get.php", "m_id name sex birth mobile zipcode address address_sub email",
            "aland_show_mem_barcode.php", "barcode_num",
            "aland_show_mem_point.php", "total_sum_point total_point total_online_point",
            "aland_show_coupon_monthly.php", "coupon1_info",
            "aland_show_coupon_event.php", "coupon2_info",
            "aland_show_coupon_online.php", "coupon_info");
    private static final int PAGE = 20;

    private static HttpServer server;
    private static Element data;
    public static final Map<String, Element> sessions = new HashMap<String, Element>();
    /** Votes per "poll_idx/poit_idx/choice". */
    public static final Map<String, Integer> votes = new HashMap<String, Integer>();
    /** Primitives asked for, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();
    /** Parameters of the last request, a file part as its content. */
    public static Map<String, String> lastParams = new HashMap<String, String>();

    /** Starts the server once and (re)loads its data: every start begins from the data file. */
    public static synchronized void start() throws Exception {
        data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("stubs/server/data.xml")).getDocumentElement();
        sessions.clear();
        votes.clear();
        requests.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/api/", new StubServer());
            server.start();
        }
    }

    /** The member of that id, null when there is none. */
    public static Element member(String id) {
        return find(data, "member", "m_id", id);
    }

    public static String field(Element e, String tag) {
        NodeList list = e.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    @Override
    public synchronized void handle(HttpExchange ex) {
        try {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            requests.add(name);
            if (name.equals("banner.png")) {
                send(ex, "image/png", Files.readAllBytes(Paths.get("stubs/server/banner.png")));
                return;
            }
            boolean post = ex.getRequestMethod().equals("POST");
            Map<String, String> p = post ? body(ex) : form(ex.getRequestURI().getRawQuery());
            lastParams = p;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String sid = cookie == null ? null : cookie.replaceAll(".*SID=([^;]*).*", "$1");
            Element session = sid == null ? null : sessions.get(sid);

            Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = out.createElement("data");
            out.appendChild(root);
            String failure = answer(ex, name, p, sid, session, root);
            add(root, "result", failure == null ? "ok" : "fail");
            if (failure != null) {
                add(root, "result_text", failure);
            }

            StringWriter xml = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(xml));
            if (post) {
                send(ex, "text/plain", URLEncoder.encode(xml.toString(), "UTF-8").getBytes(StandardCharsets.US_ASCII));
            } else {
                send(ex, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    /** Fills the reply; gives the failure text, or null on success. */
    private String answer(HttpExchange ex, String name, Map<String, String> p, String sid, Element session, Element root) {
        if (MEMBER_FIELDS.containsKey(name)) {
            Element m = name.equals("aland_meminfo_get.php") ? session : member(p.get("mb_id"));
            if (m == null) {
                return "회원 정보가 없습니다.";
            }
            for (Node n = m.getFirstChild(); n != null; n = n.getNextSibling()) {
                if ((" " + MEMBER_FIELDS.get(name) + " ").contains(" " + n.getNodeName() + " ")) {
                    copy(root, n);
                }
            }
            return null;
        }
        switch (name) {
        case "aland_get_banner.php":
            add(root, "ban_img", "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/banner.png");
            return null;
        case "aland_get_terms.php":
            copy(root, data.getElementsByTagName("terms1").item(0));
            copy(root, data.getElementsByTagName("terms2").item(0));
            return null;
        case "aland_member_login.php": {
            Element m = member(p.get("mb_id"));
            if (m == null || !field(m, "password").equals(p.get("mb_password"))) {
                return "아이디 또는 비밀번호가 일치하지 않습니다.";
            }
            String newSid = UUID.randomUUID().toString();
            sessions.put(newSid, m);
            ex.getResponseHeaders().add("Set-Cookie", "SID=" + newSid + "; Path=/");
            return null;
        }
        case "aland_member_login_chk.php":
            return session == null ? "로그인이 필요합니다." : null;
        case "aland_member_logout.php":
            sessions.remove(sid);
            return null;
        case "aland_find_id.php":
            for (Element m : children(data, "member")) {
                if (field(m, "name").equals(p.get("name")) && field(m, "email").equals(p.get("email"))) {
                    add(root, "m_id", field(m, "m_id"));
                    return null;
                }
            }
            return "일치하는 회원 정보가 없습니다.";
        case "aland_meminfo_modify.php": {
            if (session == null) {
                return "로그인이 필요합니다.";
            }
            if (!field(session, "password").equals(p.get("password"))) {
                return "비밀번호가 일치하지 않습니다.";
            }
            String newPw = p.get("new_password");
            if (newPw != null && newPw.length() > 0 && newPw.equals(p.get("new_password_confirm"))) {
                session.getElementsByTagName("password").item(0).setTextContent(newPw);
            }
            session.getElementsByTagName("email").item(0).setTextContent(p.get("email"));
            return null;
        }
        case "aland_shop_list.php":
            for (Element shop : children(data, "oshop_list")) {
                copy(root, shop);
            }
            return null;
        case "aland_shop_view.php": {
            Element shop = find(data, "oshop_list", "oshop_idx", p.get("oshop_idx"));
            if (shop == null) {
                return "매장 정보가 없습니다.";
            }
            for (Node n = shop.getFirstChild(); n != null; n = n.getNextSibling()) {
                copy(root, n);
            }
            return null;
        }
        case "aland_notice_list.php":
        case "aland_qna_list.php": {
            List<Element> rows = children((Element) data.getElementsByTagName(name.startsWith("aland_notice") ? "notice" : "qna").item(0), "list");
            int page = Integer.parseInt(p.get("page"));
            for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(rows.size(), page * PAGE); i++) {
                copy(root, rows.get(i));
            }
            add(root, "total_count", Integer.toString(rows.size()));
            return null;
        }
        case "aland_poll_list.php":
            for (Element poll : children(data, "poll_list")) {
                copy(root, poll);
            }
            return null;
        case "aland_poll_view.php":
        case "aland_poll_cast.php": {
            Element poll = find(data, "poll_list", "poll_idx", p.get("poll_idx"));
            if (poll == null) {
                return "설문 정보가 없습니다.";
            }
            if (name.equals("aland_poll_view.php")) {
                for (Element question : children(poll, "poit_list")) {
                    copy(root, question);
                }
                return null;
            }
            for (String answer : p.get("poll_result").split(";")) {
                if (answer.length() > 0) {
                    votes.merge(p.get("poll_idx") + "/" + answer.replace('|', '/'), 1, Integer::sum);
                }
            }
            return null;
        }
        default:
            return "알 수 없는 요청입니다.";
        }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(tag)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element find(Element parent, String tag, String key, String value) {
        for (Element e : children(parent, tag)) {
            if (field(e, key).equals(value)) {
                return e;
            }
        }
        return null;
    }

    private static void add(Element root, String tag, String text) {
        Element e = root.getOwnerDocument().createElement(tag);
        e.setTextContent(text);
        root.appendChild(e);
    }

    private static void copy(Element root, Node n) {
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            root.appendChild(root.getOwnerDocument().importNode(n, true));
        }
    }

    private static Map<String, String> form(String query) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null && query.length() > 0) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    /** A form-urlencoded or a multipart body. */
    private static Map<String, String> body(HttpExchange ex) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (type == null || !type.startsWith("multipart/")) {
            return form(body);
        }
        Map<String, String> map = new HashMap<String, String>();
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1");
        for (String part : body.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String partName = part.substring(0, headerEnd).replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(headerEnd + 4, part.length() - 2);
            map.put(partName, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
