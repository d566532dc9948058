package k.w;

/**
 * The parent part of kotlin.text.CharsKt; a_2 extends it and uses none of its members.
 */
public class c_2 {
}
