/*
 * A StyledItem handler that copies, writes and reads the attachment of a styled edge.
 */
package app.table;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface UserDataHandler {
  Object copyUserData(StyledItem source, Object data, StyledItem target);

  Object readUserData(StyledItem item, ObjectInputStream in) throws IOException, ClassNotFoundException;

  void writeUserData(StyledItem item, Object data, ObjectOutputStream out) throws IOException;
}
