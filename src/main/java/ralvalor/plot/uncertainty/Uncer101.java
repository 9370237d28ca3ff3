/*
 * Declares a Diagram subclass with no members of its own, so every behavior comes from Diagram.
 */
package ralvalor.plot.uncertainty;

import ralvalor.data.diagram.Diagram;

public class Uncer101 extends Diagram {
}
