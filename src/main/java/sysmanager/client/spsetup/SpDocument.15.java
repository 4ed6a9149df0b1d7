package sysmanager.client.spsetup;

// Holds the row data grid and updates the related cell values and change flags when a
// user selects an item on one of the setup pages.
public class SpDocument {
	/**
	 * The grid is indexed as [vsp][side][row], with 5 vsp groups, 8 sides and 100 rows. Java fills
	 * it with nulls, so each RowData has to be stored before changeCellDataValue reaches it.
	 */
	private RowData[][][] rowData = new RowData[5][8][100];

	/**
	 * Reacts to choice chan in column column of rowData[vsp][side][row]. Indexes must lie in 0..4,
	 * 0..7 and 0..99, and that RowData must already be stored. Commands and choices are matched
	 * with case-sensitive String.equals, so a null chan throws NullPointerException once a branch
	 * compares it. Each touched cell is cast to a fixed subtype, so a change in the grid layout
	 * makes the cast throw ClassCastException. Only bounds, defaults and change flags are written,
	 * never cell values.
	 */
	public void changeCellDataValue(int vsp, int side, int row,
			int column, String chan) {
		// column must be below the length of this row's column array. The command read from this
		// cell selects the branch.
		CellData cell = rowData[vsp][side][row].getColumnDataObject()[column];

		// Each vsp value has its own command strings, and the same string, such as "Format" or
		// "Mode", has unrelated effects under different vsp values. vsp 4 has no branch, so only
		// the read above happens. An unmatched command or choice leaves the grid unchanged.
		if (vsp == 0) {
			if (cell.getCommond().equals("Convert@Aspect")) {
				// For the letter-box choices, bounds and then a default inside them go to columns
				// 4 and 6, and the booleans in columns 3 and 5 are enabled with them. For example,
				// 92 lies within 8..188. 16:9 re-ranges only column 6 and disables columns 3 and
				// 4. Edge Crop re-ranges only column 4, and Squeeze disables all four. Disabled
				// columns keep the bounds from the last choice.
				if (chan.equals("Letter Box 13:9")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4];
					cell2.setUperData(188.0d);
					cell2.setLowerData(8.0d);
					cell2.setDefaultData(92.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(true);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(true);
					cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6];
					cell2.setUperData(21.0d);
					cell2.setLowerData(0.0d);
					cell2.setDefaultData(8.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("Letter Box 14:9")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4];
					cell2.setUperData(128.0d);
					cell2.setLowerData(8.0d);
					cell2.setDefaultData(68.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(true);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(true);
					cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6];
					cell2.setUperData(36.0d);
					cell2.setLowerData(2.0d);
					cell2.setDefaultData(19.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("Letter Box 15:9")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4];
					cell2.setUperData(68.0d);
					cell2.setLowerData(8.0d);
					cell2.setDefaultData(38.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(true);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(true);
					cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6];
					cell2.setUperData(43.0d);
					cell2.setLowerData(10.0d);
					cell2.setDefaultData(26.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("Letter Box 16:9")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(false);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6];
					cell2.setUperData(60.0d);
					cell2.setLowerData(29.0d);
					cell2.setDefaultData(46.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("Edge Crop")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4];
					cell2.setUperData(248.0d);
					cell2.setLowerData(8.0d);
					cell2.setDefaultData(141.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(true);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				} else if (chan.equals("Squeeze")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(false);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				}
			} else if (cell.getCommond().equals("Setup@Output@Format")) {
				// Column 2 is always read from rowData[0][4], whatever side the changed cell is
				// on. Only "Minimum" counts as the narrow case, and every other value gets the
				// wider lower bound. The System Delay branch holds the matching table.
				CellDataString cell4 = (CellDataString) rowData[0][4][row]
						.getColumnDataObject()[2];
				if (chan.equals("525")) {
					if (cell4.getValue().equals("Minimum")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1400.0d);
						cell2.setLowerData(-125.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1400.0d);
						cell2.setLowerData(-1598.0d);
					}

					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[2]).setChangeFlag(true);
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[9]).setChangeFlag(true);
					// Column 4 of rowData[0][4] is symmetric: ±429 for 525 and ±432 for 625. The
					// flags for columns 2, 3 and 9 are set on the changed cell's own side and are
					// on only for 525.
					CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
							.getColumnDataObject()[4];
					cell2.setUperData(429.0d);
					cell2.setLowerData(-429.0d);
				} else if (chan.equals("625")) {
					if (cell4.getValue().equals("Minimum")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1680.0d);
						cell2.setLowerData(-151.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1680.0d);
						cell2.setLowerData(-1918.0d);
					}

					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[9]).setChangeFlag(false);
					CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
							.getColumnDataObject()[4];
					cell2.setUperData(432.0d);
					cell2.setLowerData(-432.0d);
				}
			} else if (cell.getCommond().equals("Setup@Input@Ref Input")) {
				// side + 3 must stay below 8, so this branch needs side to be at most 4; a larger
				// side throws ArrayIndexOutOfBoundsException. Column 3 of rowData[0][4] gets
				// -5..5, except for Input Video while column 2 of rowData[0][4] is not "Frame",
				// which gets -1..127. The System Delay branch sets the same two ranges.
				if (chan.equals("Input Video")) {
					((CellDataString) rowData[vsp][side + 3][row]
							.getColumnDataObject()[2]).setChangeFlag(true);
					CellDataString cell4 = (CellDataString) rowData[0][4][row]
							.getColumnDataObject()[2];
					if (cell4.getValue().equals("Frame")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[vsp][4][row]
								.getColumnDataObject()[3];
						cell2.setUperData(5.0d);
						cell2.setLowerData(-5.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[vsp][4][row]
								.getColumnDataObject()[3];
						cell2.setUperData(127.0d);
						cell2.setLowerData(-1.0d);
					}
				} else if (chan.equals("Ref A")) {
					((CellDataString) rowData[vsp][side + 3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][4][row]
							.getColumnDataObject()[3];
					cell2.setUperData(5.0d);
					cell2.setLowerData(-5.0d);
				} else if (chan.equals("Ref B")) {
					((CellDataString) rowData[vsp][side + 3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][4][row]
							.getColumnDataObject()[3];
					cell2.setUperData(5.0d);
					cell2.setLowerData(-5.0d);
				}
			} else if (cell.getCommond().equals("Delay@System Delay")) {
				// Column 5 of rowData[0][4] gets the same four ranges in the Setup@Output@Format
				// branch, keyed the other way round: there the format is the choice and column 2
				// of rowData[0][4] gives the delay mode. The pairs must stay in step: 525 with
				// Minimum gives -125..1400, 525 with Frame gives -1598..1400, 625 with Minimum
				// gives -151..1680, and 625 with Frame gives -1918..1680. Here any format other
				// than "525" takes the 625 ranges.
				CellDataString cell4 = (CellDataString) rowData[0][1][row]
						.getColumnDataObject()[6];
				if (chan.equals("Minimum")) {
					if (cell4.getValue().equals("525")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1400.0d);
						cell2.setLowerData(-125.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1680.0d);
						cell2.setLowerData(-151.0d);
					}
					CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
							.getColumnDataObject()[3];
					cell2.setUperData(127.0d);
					cell2.setLowerData(-1.0d);
				} else if (chan.equals("Frame")) {
					if (cell4.getValue().equals("525")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1400.0d);
						cell2.setLowerData(-1598.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1680.0d);
						cell2.setLowerData(-1918.0d);
					}
					CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
							.getColumnDataObject()[3];
					cell2.setUperData(5.0d);
					cell2.setLowerData(-5.0d);
				}
			}
		} else if (vsp == 1) {
			// side - 1 is indexed below, so side must be at least 1; side 0 throws
			// ArrayIndexOutOfBoundsException. Both ranges go to the side before the changed cell,
			// while column 10's flag stays on the changed cell's own side.
			if (cell.getCommond().equals("Format")) {
				CellDataString cell4 = (CellDataString) rowData[vsp][side][row]
						.getColumnDataObject()[7];
				if (chan.equals("720p/59.94")) {
					// Column 4 is ±160 for 720p and ±240 otherwise. Column 6 is ±30 for 720p and
					// ±36 for 1080i/50, while the 59.94 interlaced formats use the uneven -31..32.
					// Column 10 is disabled only for 1080i/50.
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[4];
					cell2.setUperData(160.0d);
					cell2.setLowerData(-160.0d);
					cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[6];
					cell2.setUperData(30.0d);
					cell2.setLowerData(-30.0d);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[10]).setChangeFlag(true);
				} else if (chan.equals("1080i/50")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[4];
					cell2.setUperData(240.0d);
					cell2.setLowerData(-240.0d);
					cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[6];
					cell2.setUperData(36.0d);
					cell2.setLowerData(-36.0d);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[10]).setChangeFlag(false);
				} else if (chan.equals("1035i/59.94")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[4];
					cell2.setUperData(240.0d);
					cell2.setLowerData(-240.0d);
					cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[6];
					cell2.setUperData(32.0d);
					cell2.setLowerData(-31.0d);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[10]).setChangeFlag(true);
				} else if (chan.equals("1080i/59.94")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[4];
					cell2.setUperData(240.0d);
					cell2.setLowerData(-240.0d);
					cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[6];
					cell2.setUperData(32.0d);
					cell2.setLowerData(-31.0d);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[10]).setChangeFlag(true);
				}
			} else if (cell.getCommond().equals("OutputDelay")) {
				// Column 8 is enabled only for "Adjust"; Minimum and Reference both disable it.
				if (chan.equals("Minimum")) {
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(false);
				} else if (chan.equals("Adjust")) {
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(true);
				} else if (chan.equals("Reference")) {
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(false);
				}
			}
		} else if (vsp == 2) {
			if (cell.getCommond().equals("Freeze@Manual Freeze")) {
				if (chan.equals("Normal")) {
					// Column 4 of rowData[2][3] is enabled only when freeze is "Normal" and the
					// mode in rowData[2][0] column 2 is FS1 or FS2. The FS1/FS2 branch of
					// Setup@Input@Mode applies the same rule when the mode changes.
					CellDataString cell4 = (CellDataString) rowData[2][0][row]
							.getColumnDataObject()[2];
					if (cell4.getValue().equals("FS1")
							|| cell4.getValue().equals("FS2")) {
						((CellDataBoolean) rowData[2][3][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataBoolean) rowData[2][3][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}

					((CellDataString) rowData[2][1][row].getColumnDataObject()[4])
							.setChangeFlag(false);
				} else if (chan.equals("Video Input")
						|| chan.equals("Frame Memory")) {
					((CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4]).setChangeFlag(false);

					CellDataString cell4 = (CellDataString) rowData[2][0][row]
							.getColumnDataObject()[3];
					// This format list must match the Setup@Input@Format branches that can enable
					// column 4 of rowData[2][1]: 1080i/50, 1080i/59.94, 1080i/60, 1035i/59.94 and
					// 1035i/60. Any other format leaves that cell disabled.
					if (cell4.getValue().equals("1080i/59.94")
							|| cell4.getValue().equals("1080i/60")
							|| cell4.getValue().equals("1035i/59.94")
							|| cell4.getValue().equals("1035i/60")
							|| cell4.getValue().equals("1080i/50")) {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}
				} else {
					((CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[2][1][row].getColumnDataObject()[4])
							.setChangeFlag(false);
				}
			} else if (cell.getCommond().equals(
					"Delay@Audio Transparent Mode")) {
				if (chan.equals("Off")) {
					// Columns 2 and 3 of rowData[2][3] are enabled only for "Off" with mode FS1 or
					// FS2. The FS1/FS2 branch of Setup@Input@Mode enables them only when the
					// boolean in rowData[2][3] column 4 is false, so these two checks cover the
					// same cells from opposite sides.
					CellDataString cell4 = (CellDataString) rowData[2][0][row]
							.getColumnDataObject()[2];
					if (cell4.getValue().equals("FS1")
							|| cell4.getValue().equals("FS2")) {
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[2]).setChangeFlag(true);
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[3]).setChangeFlag(true);
					} else {
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[2]).setChangeFlag(false);
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[3]).setChangeFlag(false);
					}
				} else {
					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
				}
			} else if (cell.getCommond().equals("Setup@Input@Mode")) {
				// FDL and LS disable columns 2 and 3 and the boolean in column 4 of rowData[2][3],
				// whatever their current values. Only FS1 and FS2 re-evaluate them from the
				// current audio and freeze settings. Columns 2 to 4 of side 2 are enabled only for
				// FDL, and columns 6 and 7 only for the other modes.
				if (chan.equals("FDL")) {
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[2]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7]).setChangeFlag(false);

					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
				} else if (chan.equals("LS")) {
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7]).setChangeFlag(true);

					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
				} else if (chan.equals("FS1") || chan.equals("FS2")) {
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7]).setChangeFlag(true);

					// This tests the boolean's value, not its change flag, so the result does not
					// depend on whether that cell is currently enabled.
					CellDataBoolean cell2 = (CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4];
					if (!cell2.getValue()) {
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[2]).setChangeFlag(true);
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[3]).setChangeFlag(true);
					} else {
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[2]).setChangeFlag(false);
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[3]).setChangeFlag(false);
					}

					CellDataString cell4 = (CellDataString) rowData[2][1][row]
							.getColumnDataObject()[3];
					if (cell4.getValue().equals("Normal")) {
						((CellDataBoolean) rowData[2][3][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataBoolean) rowData[2][3][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}
				}
			} else if (cell.getCommond().equals("Setup@Input@Format")) {
				// The ranges follow one rule. Column 4 of side 2 runs from 0 to N-1, and column 7
				// covers the same N values centred on zero, from -N/2 to N/2-1. With N = 2750
				// these are 0..2749 and -1375..1374. The other branches use N = 2640, 2200 and
				// 1650. Column 3 of side 2 runs 0..1124, except 0..749 for 720p.
				if (chan.equals("1080p/23.98sF")
						|| chan.equals("1080p/24sF")
						|| chan.equals("1080p/23.98")
						|| chan.equals("1080p/24")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(199.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1374.0d);
					cell2.setLowerData(-1375.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2749.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				} else if (chan.equals("1080i/50")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(191.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1319.0d);
					cell2.setLowerData(-1320.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2639.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					// Column 4 of rowData[2][1] is enabled only for the interlaced formats, and
					// then only when the freeze choice in column 3 is "Video Input" or "Frame
					// Memory". The Manual Freeze branch checks the same pair from the other side,
					// against the format in rowData[2][0] column 3.
					CellDataString cell4 = (CellDataString) rowData[2][1][row]
							.getColumnDataObject()[3];
					if (cell4.getValue().equals("Video Input")
							|| cell4.getValue().equals("Frame Memory")) {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("1080p/25sF")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(191.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1319.0d);
					cell2.setLowerData(-1320.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2639.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				} else if (chan.equals("1080i/59.94")
						|| chan.equals("1080i/60")
						|| chan.equals("1035i/59.94")
						|| chan.equals("1035i/60")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(159.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1099.0d);
					cell2.setLowerData(-1100.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2199.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					CellDataString cell4 = (CellDataString) rowData[2][1][row]
							.getColumnDataObject()[3];
					if (cell4.getValue().equals("Video Input")
							|| cell4.getValue().equals("Frame Memory")) {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("1080p/29.97sF")
						|| chan.equals("1080p/30sF")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(159.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1099.0d);
					cell2.setLowerData(-1100.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2199.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				} else if (chan.equals("720p/59.94") || chan.equals("720p/60")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(159.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(824.0d);
					cell2.setLowerData(-825.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(1649.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(749.0d);
					cell2.setLowerData(0.00d);

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				}
			}
		} else if (vsp == 3) {
			if (cell.getCommond().equals("Mode")) {
				if (chan.equals("C/C")) {
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(false);

					// Columns 5 and 6 of rowData[3][6] are disabled only when the mode is C/C and
					// the boolean at rowData[3][5] column 4 is false. The Enhancer branch disables
					// them only for "Off" while rowData[3][0] column 2 is "C/C". 720p and Line
					// always enable them.
					CellDataBoolean cell2 = (CellDataBoolean) rowData[3][5][row]
							.getColumnDataObject()[4];
					if (cell2.getValue()) {
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[5]).setChangeFlag(true);
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[6]).setChangeFlag(true);
					} else {
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[5]).setChangeFlag(false);
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[6]).setChangeFlag(false);
					}
				} else if (chan.equals("720p")) {
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(true);

					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[5])
							.setChangeFlag(true);
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[6])
							.setChangeFlag(true);
				} else if (chan.equals("Line")) {
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(false);
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[5])
							.setChangeFlag(true);
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[6])
							.setChangeFlag(true);
				}
			} else if (cell.getCommond().equals("Enhancer")) {
				if (chan.equals("Off")) {
					CellDataString cell4 = (CellDataString) rowData[3][0][row]
							.getColumnDataObject()[2];
					if (cell4.getValue().equals("C/C")) {
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[5]).setChangeFlag(false);
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[6]).setChangeFlag(false);
					} else {
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[5]).setChangeFlag(true);
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[6]).setChangeFlag(true);
					}
				} else {
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[5])
							.setChangeFlag(true);
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[6])
							.setChangeFlag(true);
				}
			}
		}
	}
}
