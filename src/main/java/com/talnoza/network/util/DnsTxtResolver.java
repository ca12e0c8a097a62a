/*
 * Fetches a domain's TXT record text with dnsjava. It asks a fixed list of public resolvers in
 * order and returns the first successful answer, with all its strings joined. A host or host:port
 * string stored under the MMKV key "dns_server" replaces that list, and if that server fails the
 * method throws at once. Otherwise, after every listed server fails, it tries one lookup with the
 * library's default resolver. Failure ends with an Exception whose message is "-1".
 */
package com.talnoza.network.util;

import com.tencent.mmkv.MMKV;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.Type;

public class DnsTxtResolver {
    public static String queryTxt(String domain) throws Exception {
        String[] dnsServers = {
                "119.29.29.29",   // 腾讯DNS（国内优先）
                "1.1.1.1",        // Cloudflare（海外优先）
                "223.5.5.5",      // 阿里DNS
                "8.8.8.8",        // Google DNS
                "114.114.114.114" // 114DNS
        };
        // MMKV "dns_server" (host:port) names the one TXT server to ask instead, e.g. one on this machine
        String localDns = MMKV.defaultMMKV().decodeString("dns_server");
        if (localDns != null) dnsServers = new String[]{localDns};

        for (String dns : dnsServers) {
            try {
                Lookup lookup = new Lookup(domain, Type.TXT);
                lookup.setCache(null); // 禁用缓存

                // 设置DNS服务器
                SimpleResolver resolver = new SimpleResolver(dns.split(":")[0]);
                if (dns.contains(":")) resolver.setPort(Integer.parseInt(dns.split(":")[1]));

                resolver.setTimeout(0, 1000); // 1秒超时
                lookup.setResolver(resolver);

                lookup.run();

                // Any other result, such as a missing name or a timeout, moves on to the next
                // server without an exception. A successful answer with no TXT strings returns an
                // empty string and stops the loop.
                if (lookup.getResult() == Lookup.SUCCESSFUL) {
                    // 拼接多段TXT数据
                    StringBuilder sb = new StringBuilder();
                    for (Record record : lookup.getAnswers()) {
                        if (record.getType() == Type.TXT) {
                            TXTRecord txt = (TXTRecord) record;
                            for (Object str : txt.getStrings()) {
                                sb.append(str);
                            }
                        }
                    }

                    // Segments are joined with no separator, because a long TXT value arrives as
                    // several strings; backslash-escaped quotes are then turned back into plain
                    // quotes.
                    return sb.toString().trim().replace("\\\"", "\"");
                }
            } catch (Exception ignore) { // 忽略单个DNS服务器的查询失败
            }
        }

        // With a configured server there is no fallback, so its failure is reported instead of
        // being answered by other resolvers.
        if (localDns != null) throw new Exception("-1");
        // 所有DNS查询失败（回退到系统DNS）
        try {
            Lookup lookup = new Lookup(domain, Type.TXT);
            lookup.setCache(null);
            // No resolver is set, so dnsjava uses its default resolver, taken from the system
            // configuration.
            lookup.run();

            if (lookup.getResult() == Lookup.SUCCESSFUL) {
                StringBuilder sb = new StringBuilder();
                for (Record record : lookup.getAnswers()) {
                    if (record.getType() == Type.TXT) {
                        TXTRecord txt = (TXTRecord) record;
                        for (Object str : txt.getStrings()) {
                            sb.append(str);
                        }
                    }
                }
                return sb.toString().trim().replace("\\\"", "\"");
            }
        } catch (Exception ignore) { // 忽略系统DNS的查询失败
        }

        throw new Exception("-1");
    }
}
