/*
 * Lists three kinds of length: short, long and indefinite.
 */
package unnamed;

public enum LengthKind {
   Short,
   Long,
   Indefinite;
}
