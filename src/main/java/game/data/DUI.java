/*
 * Builds the screen layout for each UI panel from an OWRFile, filling one nested holder object per
 * panel with a view rectangle, close-button position and other x/y offsets. read pulls every value
 * in one fixed sequence from the same reader and ends by handing that reader to the main
 * constructor. Because each field depends only on its position in that sequence, adding, removing
 * or reordering any read shifts every later field. Some entries are read with read_string and
 * thrown away only to keep the sequence aligned.
 */
package game.data;

import android.graphics.Rect;

import game.root.StaticValue;

import xa.main.rbrs.OWRFile;

public class DUI {

	public build_list ui_build_list;
	public build_item ui_build_item;
	public skill ui_skill;
	public skill_up ui_skill_up;
	public achievement ui_achievement;
	public shop ui_shop;
	public news ui_news;
	public main ui_main;
	
	/**
	 * Must be called before any ui_ field is used, since every holder is created here. A call
	 * replaces all eight holders with new objects. The blocks run in a fixed panel order: build
	 * list, build item, skill, achievement, shop, skill upgrade, news, then main. Any change to
	 * that order must match the data layout.
	 */
	public void read(OWRFile read) {
		
		
		{
			ui_build_list = new build_list();
			// The first read of each panel block is a string that is dropped, so the panel's
			// numbers start one entry later.
			read.read_string();
			// Java evaluates arguments left to right, so the four reads fill left, top, right and
			// bottom in that order. For example, values 10, 20, 300, 400 give a Rect 290 wide and
			// 380 high.
			ui_build_list.view = new Rect(StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) );
			ui_build_list.close_x = StaticValue.parseInt(read);
			ui_build_list.close_y = StaticValue.parseInt(read);
			ui_build_list.spacing = StaticValue.parseInt(read);
			// These five dropped strings must still be consumed, so that the build_item block
			// starts at its own leading entry.
			read.read_string();
			read.read_string();
			read.read_string();
			read.read_string();
			read.read_string();
		}
		{
			ui_build_item = new build_item();
			read.read_string();
			ui_build_item.view = new Rect(StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) );
			ui_build_item.close_x = StaticValue.parseInt(read);
			ui_build_item.close_y = StaticValue.parseInt(read);
			ui_build_item.n_text_x = StaticValue.parseInt(read);
			ui_build_item.n_text_y = StaticValue.parseInt(read);
			ui_build_item.build_x = StaticValue.parseInt(read);
			ui_build_item.build_y = StaticValue.parseInt(read);
			ui_build_item.text_x = StaticValue.parseInt(read);
			ui_build_item.text_y = StaticValue.parseInt(read);
		}
		{
			ui_skill = new skill();
			read.read_string();
			ui_skill.view = new Rect(StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) );
			ui_skill.close_x = StaticValue.parseInt(read);
			ui_skill.close_y = StaticValue.parseInt(read);
			ui_skill.spacing = StaticValue.parseInt(read);
			// One dropped entry separates spacing from the build_x and build_y pair.
			read.read_string();
			ui_skill.build_x = StaticValue.parseInt(read);
			ui_skill.build_y = StaticValue.parseInt(read);
			ui_skill.text_x = StaticValue.parseInt(read);
			ui_skill.text_y = StaticValue.parseInt(read);
		}
		{
			ui_achievement = new achievement();
			read.read_string();
			ui_achievement.view = new Rect(StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) );
			ui_achievement.close_x = StaticValue.parseInt(read);
			ui_achievement.close_y = StaticValue.parseInt(read);
			ui_achievement.r_spacing = StaticValue.parseInt(read);
			ui_achievement.c_spacing = StaticValue.parseInt(read);
			// Two dropped entries sit between the spacing pair and the text position.
			read.read_string();
			read.read_string();
			ui_achievement.text_x = StaticValue.parseInt(read);
			ui_achievement.text_y = StaticValue.parseInt(read);
		}
		{
			ui_shop = new shop();
			read.read_string();
			ui_shop.view = new Rect(StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) );
			ui_shop.close_x = StaticValue.parseInt(read);
			ui_shop.close_y = StaticValue.parseInt(read);
			ui_shop.spacing = StaticValue.parseInt(read);
			read.read_string();
			ui_shop.pay_x = StaticValue.parseInt(read);
			ui_shop.pay_y = StaticValue.parseInt(read);
			ui_shop.free_x = StaticValue.parseInt(read);
			ui_shop.free_y = StaticValue.parseInt(read);
		}
		{
			// Unlike the other panels, skill_up reads no Rect, so it takes twelve ints straight
			// after its leading string.
			ui_skill_up = new skill_up();
			read.read_string();
			ui_skill_up.up_t1_x = StaticValue.parseInt(read);
			ui_skill_up.up_t1_y = StaticValue.parseInt(read);
			ui_skill_up.up_t2_x = StaticValue.parseInt(read);
			ui_skill_up.up_t2_y = StaticValue.parseInt(read);
			ui_skill_up.close_x = StaticValue.parseInt(read);
			ui_skill_up.close_y = StaticValue.parseInt(read);
			ui_skill_up.title_x = StaticValue.parseInt(read);
			ui_skill_up.title_y = StaticValue.parseInt(read);
			ui_skill_up.build_x = StaticValue.parseInt(read);
			ui_skill_up.build_y = StaticValue.parseInt(read);
			ui_skill_up.text_x = StaticValue.parseInt(read);
			ui_skill_up.text_y = StaticValue.parseInt(read);
		}
		{
			ui_news = new news();
			read.read_string();
			ui_news.view = new Rect(StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) );
			ui_news.close_x = StaticValue.parseInt(read);
			ui_news.close_y = StaticValue.parseInt(read);
			// Six trailing entries are dropped before the main layout begins.
			read.read_string();
			read.read_string();
			read.read_string();
			read.read_string();
			read.read_string();
			read.read_string();
		}
		
		// Passes the reader on, so main's values come directly after the news block.
		ui_main = new main(read);
	}
	/**
	 * The holder classes are non-static inner classes, so they can only be created through a DUI
	 * instance, as read does.
	 */
	public class build_list {
		public Rect view;
		public int close_x;
		public int close_y;
		public int spacing;
	}
	
	public class build_item {
		public Rect view;
		public int close_x;
		public int close_y;
		public int n_text_x;
		public int n_text_y;
		public int build_x;
		public int build_y;
		public int text_x;
		public int text_y;
	}
	
	public class skill {
		public Rect view;
		public int close_x;
		public int close_y;
		public int spacing;
		public int build_x;
		public int build_y;
		public int text_x;
		public int text_y;
	}
	
	public class achievement {
		public Rect view;
		public int close_x;
		public int close_y;
		public int r_spacing;
		public int c_spacing;
		public int text_x;
		public int text_y;
	}

	public class shop {
		
		public Rect view;
		public int close_x;
		public int close_y;
		public int spacing;
		public int pay_x;
		public int pay_y;
		public int free_x;
		public int free_y;
	}
	
	public class skill_up {
		public int up_t1_x;
		public int up_t1_y;
		public int up_t2_x;
		public int up_t2_y;
		public int close_x;
		public int close_y;
		public int title_x;
		public int title_y;
		public int build_x;
		public int build_y;
		public int text_x;
		public int text_y;
	}
	
	public class news {
		public Rect view;
		public int close_x;
		public int close_y;
	}
	
	public class main {
		/**
		 * Reads x and then y as two consecutive ints from the reader it is given.
		 */
		public class Point_M {
			public int x;
			public int y;
			public Point_M(OWRFile read){
				x = StaticValue.parseInt(read);
				y = StaticValue.parseInt(read);
			}
		}
		public Point_M var_1;
		public Point_M var_2;
		public Point_M var_3;
		public Point_M var_speed;
		public Point_M[] skills;
		public Point_M exchange;
		public Point_M level;
		public Point_M levelNext;
		public Point_M exp_bar;
		public Point_M[] buttons;
		public Point_M skill_bar;
		public Point_M talk;
		public Point_M talk_text;
		public Rect upLevel;
		
		/**
		 * Reads 20 points (4 single points, 4 skills, 4 more single points, 5 buttons, 3 more
		 * single points), which makes 40 ints. It then reads 4 ints for upLevel, so 44 ints in
		 * all.
		 */
		public main(OWRFile read){
			var_1 = new Point_M(read);
			var_2 = new Point_M(read);
			var_3 = new Point_M(read);
			var_speed = new Point_M(read);
			// The array sizes are fixed here, not read from the file, so the file must hold
			// exactly 4 skill points and 5 button points.
			skills = new Point_M[4];
			for (int i = 0; i < skills.length; i++) {
				skills[i] = new Point_M(read);
			}
			exchange = new Point_M(read);
			level = new Point_M(read);
			levelNext = new Point_M(read);
			exp_bar = new Point_M(read);
			buttons = new Point_M[5];
			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = new Point_M(read);
			}
			skill_bar = new Point_M(read);
			talk = new Point_M(read);
			talk_text = new Point_M(read);
			// upLevel is read last and in Rect argument order, just as the panel views are.
			upLevel = new Rect(StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) , StaticValue.parseInt(read) );
		}
	}
}
