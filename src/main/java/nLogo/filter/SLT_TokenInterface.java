/*
 * Shared constants and accessors for tokens. Context and status values are distinct bits that can
 * be OR-ed, and the TYPE_ constants fill syntax arrays.
 */
package nLogo.filter;

public interface SLT_TokenInterface
{
    /**
       NEUTRAL:
       Command label if syntax contain  TYPE_BLOCK elements to initialice syntax[]
    */
    static final int NEUTRAL = 0;
    /**
     * Powers of two: SLT_To.mixedtype ORs them, so 2|4 = 6 marks mixed turtle and patch code.
     */
    static final int OBSERVER = 1;
    static final int TURTLE = 2;
    static final int PATCH = 4;
    static final int COMMAND = 1;
    static final int REPORTER = 2;
    static final int PROCEDURE = 4;
    static final int FUNCTION = 8;
    // Data Type
    static final int TYPE_VOID = 0;
    static final int TYPE_INTEGER = 1;
    static final int TYPE_FLOAT = 2;
    static final int TYPE_BOOLEAN = 3;
    static final int TYPE_STRING = 4;
    static final int TYPE_AGENTSET = 5;
    /**
     * countblocks counts syntax entries equal to this value.
     */
    static final int TYPE_BLOCK = 6;
    static final int TYPE_WILDCARD = 7;

    // Precedence ajustes
    static final int MAX_PRECEDENCE = 20;
    static final int COMMAND_PRECEDENCE = 0;
    static final int NORMAL_PRECEDENCE = 10;


    int type();


    int status();

    int[] syntax();


    String token();
    void token(String atoken);
}
