/*
 * Tests how UtilVector builds a Vector from an array, from delimited text and from one column of a
 * result set, and how it removes duplicates while keeping order.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Vector;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.Test;

public class UtilVectorTest {

  @Test
  public void toVectorFromArrayAndText() {
    assertEquals(List.of("a", "b"), UtilVector.toVector(new String[] {"a", "b"}));
    // A null array gives an empty vector, not null.
    assertEquals(List.of(), UtilVector.toVector(null));
    // Empty items between or after delimiters are dropped.
    assertEquals(List.of("a", "b"), UtilVector.toVector("a;;b;", ";"));
    // An empty delimiter gives an empty vector rather than the whole text.
    assertEquals(List.of(), UtilVector.toVector("a;b", ""));
  }

  @Test
  public void toVectorReadsAColumnOfEveryRow() throws Exception {
    CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
    RowSetMetaDataImpl rsmd = new RowSetMetaDataImpl();
    rsmd.setColumnCount(2);
    rsmd.setColumnName(1, "ID");
    rsmd.setColumnType(1, Types.INTEGER);
    rsmd.setColumnName(2, "NOMBRE");
    rsmd.setColumnType(2, Types.VARCHAR);
    rs.setMetaData(rsmd);
    for (String sNombre : new String[] {"ana", "luis"}) {
      rs.last();
      rs.moveToInsertRow();
      rs.updateInt(1, sNombre.length());
      rs.updateString(2, sNombre);
      rs.insertRow();
      rs.moveToCurrentRow();
    }
    // The cursor is left on the last row, yet both rows are returned, so toVector reads from the
    // first row regardless of cursor position.
    rs.last();
    assertEquals(List.of("ana", "luis"), UtilVector.toVector(rs, "NOMBRE"));
    // An unknown column name raises SQLException rather than returning an empty vector.
    assertThrows(SQLException.class, () -> UtilVector.toVector(rs, "APELLIDO"));
  }

  @Test
  public void removeRepeatsKeepsFirstOccurrencesInOrder() {
    Vector vVector = new Vector(List.of("b", "a", "b", "c", "a"));
    // First occurrences keep their places; later repeats are dropped.
    assertEquals(List.of("b", "a", "c"), UtilVector.removeRepeats(vVector));
  }
}
