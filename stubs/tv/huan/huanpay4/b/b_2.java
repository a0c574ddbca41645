package tv.huan.huanpay4.b;

/**
 * Stand-in for the Huan pay SDK's pay request (the vendor's billing service, not in the tree;
 * names as the vendor's build gives them): a order number, s partner key, b product name,
 * c count, e price in fen, d description, j notify URL, g order type, t sign type; l, r, m, n the
 * test account, client type and device ids.
 */
public class b_2 {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String g;
    public String j;
    public String l;
    public String m;
    public String n;
    public String r;
    public String s;
    public String t;
}
