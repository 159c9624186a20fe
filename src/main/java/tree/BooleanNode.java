/*
 * A tree node holding one boolean together with a priority that is passed to the superclass. It
 * provides ordering, equality, hashing, a copy with a different priority, and a string form that
 * starts with the inherited h output.
 */
package tree;

public final class BooleanNode extends k_2 {
   public final boolean value;

   public BooleanNode(Boolean value, n_2 priority) {
      super(priority);
      this.value = value;
   }
   
   @Override
   public final Object getValue() {
      return Boolean.valueOf(this.value);
   }
   
   @Override
   public final int g() {
      return 2;
   }
   
   /**
    * Orders false before true: false against true gives -1, true against false gives 1, and equal
    * values give 0. The cast requires the other node to be a BooleanNode.
    */
   @Override
   public final int d(k_2 other) {
      BooleanNode node = (BooleanNode)other;
      boolean own = this.value;
      boolean theirs = node.value;
      int result;
      if (own == theirs) {
         result = 0;
      } else if (own) {
         result = 1;
      } else {
         result = -1;
      }

      return result;
   }

   /**
    * Equal only to another BooleanNode that has the same value and an equal inherited v.
    */
   @Override
   public final boolean equals(Object other) {
      boolean isNode = other instanceof BooleanNode;
      boolean sameValue = false;
      if (!isNode) {
         return false;
      }

      BooleanNode node = (BooleanNode)other;
      if (this.value == node.value) {
         sameValue = true;
      }

      return sameValue && this.v.equals(node.v);
   }

   /**
    * true adds 1 and false adds 0 to v's hash, so nodes that are equal under equals also hash
    * alike.
    */
   @Override
   public final int hashCode() {
      int valueHash;
      if (this.value) {
         valueHash = 1;
      } else {
         valueHash = 0;
      }

      return valueHash + this.v.hashCode();
   }

   /**
    * Returns a new node with the same value and the given priority, leaving this node unchanged.
    */
   @Override
   public final n_2 L(n_2 priority) {
      return new BooleanNode(Boolean.valueOf(this.value), priority);
   }

   /**
    * Produces the h(version) text followed by "boolean:" and the value, for example that prefix
    * then boolean:true.
    */
   @Override
   public final String F(n_2.b_2 version) {
      StringBuilder builder = new StringBuilder();
      builder.append(this.h(version));
      builder.append("boolean:");
      builder.append(this.value);
      return builder.toString();
   }
}
