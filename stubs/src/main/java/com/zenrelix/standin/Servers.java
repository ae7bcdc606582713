// Starts the NC, SK and TextIn stand-in servers of the outside systems as one program.
package com.zenrelix.standin;

/**
 * Starts the outside-system stand-ins as one program: NC voucher import (port 30010, writes gl_voucher of the
 * nc database), SK treasury (port 30020) and TextIn OCR (port 30030).
 * Arguments: [ncPort skPort ncDbUrl dbUser dbPassword textInPort].
 */
public class Servers {

    public static void main(String[] args) throws Exception {
        int nc = args.length > 0 ? Integer.parseInt(args[0]) : 30010;
        int sk = args.length > 1 ? Integer.parseInt(args[1]) : 30020;
        String db = args.length > 2 ? args[2] : "jdbc:mariadb://127.0.0.1:3306/nc";
        NcServer.start(nc, db, args.length > 3 ? args[3] : "ecs", args.length > 4 ? args[4] : "ecs");
        SkServer.start(sk);
        int textIn = args.length > 5 ? Integer.parseInt(args[5]) : 30030;
        TextInServer.start(textIn);
        System.out.println("NC stand-in on " + nc + ", SK stand-in on " + sk + ", TextIn stand-in on " + textIn);
    }
}
