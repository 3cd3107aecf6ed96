package app.table;

/**
 * Callback that receives ports.
*/
public interface PortVisitor{

 /**
	 * Visits a port.
	 * @param port the port just visited.
	 */
 void visit(Port port);
 
}
