/*
 * Describes the ball catalog: it rewrites ball ids from older saves into current ids, lists the
 * top-level sport categories, and maps any id to the SportCategory group that holds it. The group
 * is picked from id % 1000, so the low three digits carry the kind of ball and higher digits carry
 * a variant such as a country or a second colour.
 */
package app.ball;

import java.util.ArrayList;

import app.graphics.Countries;
import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class BallCatalog extends ShopCatalog {
	
	public BallCatalog() {
		super(1);
	}
	
	// Maps ids saved by older versions to the current ids.
	@Override
	public int adjust(int id, int type, int version) {
		int x = 0;
		// Saves below 175 map the old 101–107 and 401–411 ids to a colour offset inside the same
		// hundred, e.g. 101 becomes 18 + 100 = 118 and 401 becomes 418. An id in those ranges with
		// no case keeps x = 0 and becomes 100 or 400, and 501 becomes 498.
		if(version < 175) {
			if(id > 100 && id < 120) {
				switch(id) {
				case 101:
					x = 18;
					break;
				case 102:
					x = 3;
					break;
				case 103:
					x = 12;
					break;
				case 104:
					x = 16;
					break;
				case 105:
					x = 5;
					break;
				case 106:
					x = 6;
					break;
				case 107:
					x = 19;
					break;
				}
				return x + 100;
			} else if(id > 400 && id < 420) {
				switch(id) {
				case 401:
					x = 18;
					break;
				case 402:
					x = 12;
					break;
				case 403:
					x = 16;
					break;
				case 404:
					x = 3;
					break;
				case 405:
					x = 5;
					break;
				case 406:
					x = 6;
					break;
				case 407:
					x = 7;
					break;
				case 408:
					x = 10;
					break;
				case 411:
					x = 4;
				}
				return x + 400;
			} else if(id == 501) {
				return 498;
			}
		}
		// The checks run in order, so an old id that no earlier branch returned for still reaches
		// these. 301 turns into 505300, which getGroup places in group 5300.
		if(version < 177) {
			if(id == 301) {
				return 505300;
			}
		}
		// Ids 511–584 become country balls: the offset moves into the thousands and 501 stays
		// below it, e.g. 515 gives 5 * 1000 + 501 = 5501, the same shape BallData.combine(501, 5)
		// builds.
		if(version < 188 && id >= 511 && id <= 584) {
			x = id - 510;
			return x * 1000 + 501;
		}
		return id;
	}

	@Override
	public String getTitle(int id, int type) {
		return getName();
	}

	@Override
	public ArrayList getRootItems() {
		return null;
	}

	@Override
	public ArrayList getRootGroups() {
		// Eight root groups in this display order; the other groups getGroup can return (480,
		// 510–512, 600–602) are not among them.
		ArrayList a = new ArrayList();
		a.add(new SportCategory(100));
		a.add(new SportCategory(800));
		a.add(new SportCategory(200));
		a.add(new SportCategory(400));
		a.add(new SportCategory(150));
		a.add(new SportCategory(300));
		a.add(new SportCategory(500));
		a.add(new SportCategory(700));
		return a;
	}

	@Override
	public String getName() {
		return "balls";
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean isAllowed(int id, int version) {
		// Only saves from version 175 on are accepted; the id itself is not checked.
		return version >= 175;
	}

	@Override
	public ItemGroup getGroup(int id) {
		// Nested thresholds on category: above 800 is 800, 701–800 is 700, 481–600 other than 501
		// is 480, 401–480 is 400, 300–400 keeps id % 100000, 201–299 is 200, 151–200 is 150,
		// 101–150 is 100, and 100 or less is 0.
		int category = id%1000;
		int group = 800;
		if(category <= 800) {
			group = 700;
			if(category <= 700) {
				group = 600;
				if(category > 600) {
					// For category 601–700 the switch tests the whole id, not category, so only
					// ids below 1000 match a case. Listed ids go to 601 or 602 or stay at 600, and
					// any other id gives 0.
					switch(id) {
					case 601:
					case 604:
					case 610:
					case 611:
					case 612:
					case 616:
					case 621:
					case 624:
					case 625:
					case 626:
					case 628:
					case 632:
					case 633:
					case 634:
					case 636:
					case 638:
					case 639:
					case 640:
					case 641:
					case 642:
					case 643:
					case 646:
					case 656:
					case 669:
					case 671:
					case 679:
					case 682:
					case 684:
						group = 601;
						break;
					case 602:
					case 603:
					case 605:
					case 606:
					case 607:
					case 608:
					case 609:
					case 619:
					case 620:
					case 623:
					case 629:
					case 637:
					case 645:
					case 648:
					case 650:
					case 651:
					case 653:
					case 661:
					case 662:
					case 665:
					case 666:
					case 667:
					case 668:
					case 670:
					case 673:
					case 678:
					case 680:
					case 681:
					case 683:
						break;
					case 613:
					case 614:
					case 615:
					case 617:
					case 618:
					case 622:
					case 627:
					case 630:
					case 631:
					case 635:
					case 644:
					case 647:
					case 649:
					case 652:
					case 654:
					case 655:
					case 657:
					case 658:
					case 659:
					case 660:
					case 663:
					case 664:
					case 672:
					case 674:
					case 675:
					case 676:
					case 677:
						group = 602;
						break;
					default:
						group = 0;
						break;
					}
				} else if(category == 501) {
					// Country balls split three ways by the pot index of id / 1000: 0 gives 510, 1
					// gives 511, and anything else gives 512.
					int x = Countries.getPotIndex(id / 1000);
					group = x != 0 ? x != 1 ? 512 : 511 : 510;
				} else {
					group = 480;
					if(category <= 480) {
						group = 400;
						if(category <= 400) {
							if(category >= 300) {
								// Two-colour balls get one group per variant, e.g. 505300 % 100000
								// = 5300, whose % 1000 is still 300 for BallData's price and image
								// switches.
								group = id%100000;
							} else {
								group = 200;
								if(category <= 200) {
									group = 150;
									if(category <= 150) {
										group = 100;
										if(category <= 100)
											group = 0;
									}
								}
							}
						}
					}
				}
			}
		}
		return new SportCategory(group);
	}

}
