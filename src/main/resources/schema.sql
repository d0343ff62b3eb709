-- Tables of the repair-order service, one per entity in com.zalrinix.model.pojo.
-- Run at every start (spring.sql.init.mode=always); CREATE TABLE IF NOT EXISTS keeps existing data.

CREATE TABLE IF NOT EXISTS repair_admin (
  id VARCHAR(32) NOT NULL,
  account VARCHAR(255) NULL,
  card_number VARCHAR(255) NULL,
  is_mobile INT NULL DEFAULT 0,
  is_super INT NULL,
  password VARCHAR(255) NULL,
  school_id INT NULL,
  statu INT NULL,
  username VARCHAR(255) NULL,
  phone VARCHAR(255) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '后台管理员表';

CREATE TABLE IF NOT EXISTS repair_area (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NULL,
  parent_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '学校表';

CREATE TABLE IF NOT EXISTS repair_article_build (
  id INT NOT NULL AUTO_INCREMENT,
  article_id INT NULL,
  user_id INT NULL,
  build_id VARCHAR(255) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '物品建筑关联表';

CREATE TABLE IF NOT EXISTS repair_article_type (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NULL,
  order_num INT NULL,
  parent_id INT NULL,
  school_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '物品分类';

CREATE TABLE IF NOT EXISTS repair_classes_settings (
  id INT NOT NULL AUTO_INCREMENT,
  start_date DATE NULL,
  user_id INT NULL,
  shift_id VARCHAR(255) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '上下机设置';

CREATE TABLE IF NOT EXISTS repair_close (
  id INT NOT NULL AUTO_INCREMENT,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  name VARCHAR(255) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '维修关闭';

CREATE TABLE IF NOT EXISTS repair_collaborate_record (
  id INT NOT NULL AUTO_INCREMENT,
  record_id INT NULL,
  user_id INT NULL,
  approval_statu INT NULL,
  approver_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  voice VARCHAR(2000) NULL,
  voice_length INT NULL,
  remark VARCHAR(2000) NULL,
  collaborator VARCHAR(255) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '协作维修人员表';

CREATE TABLE IF NOT EXISTS repair_consumables (
  id INT NOT NULL AUTO_INCREMENT,
  article_id INT NULL,
  consume_name VARCHAR(255) NULL,
  number INT NULL,
  price DECIMAL(10,2) NULL,
  record_id INT NULL,
  total_price DECIMAL(10,2) NULL,
  change_user VARCHAR(255) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  consume_id INT NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '易耗品表';

CREATE TABLE IF NOT EXISTS repair_consume (
  id INT NOT NULL AUTO_INCREMENT,
  article_id VARCHAR(255) NULL,
  name VARCHAR(255) NULL,
  price DECIMAL(10,2) NULL,
  school_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  content VARCHAR(2000) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '物品消耗记录';

CREATE TABLE IF NOT EXISTS repair_dispatch_record (
  id INT NOT NULL AUTO_INCREMENT,
  acceptance_assess_time INT NULL,
  assigned_time DATETIME NULL,
  is_lose_efficacy INT NULL DEFAULT 0,
  receiving_time DATETIME NULL,
  record_id INT NULL,
  users_id INT NULL,
  order_type INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '工单记录 日志';

CREATE TABLE IF NOT EXISTS repair_evaluate (
  id INT NOT NULL AUTO_INCREMENT,
  record_id INT NULL,
  star INT NULL,
  content VARCHAR(2000) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '维修评价';

CREATE TABLE IF NOT EXISTS repair_leave_message (
  id INT NOT NULL AUTO_INCREMENT,
  record_id INT NULL,
  sender_id INT NULL,
  content VARCHAR(2000) NULL,
  recipient_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '学校留言表';

CREATE TABLE IF NOT EXISTS repair_notice_setting (
  id INT NOT NULL AUTO_INCREMENT,
  content VARCHAR(2000) NULL,
  is_top INT NULL DEFAULT 0,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '消息通知设置';

CREATE TABLE IF NOT EXISTS repair_offline_record (
  id INT NOT NULL AUTO_INCREMENT,
  old_record INT NULL,
  record_id INT NULL,
  user_id INT NULL,
  approval_statu INT NULL,
  approver_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  voice VARCHAR(2000) NULL,
  voice_length INT NULL,
  remark VARCHAR(2000) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '线下处理记录';

CREATE TABLE IF NOT EXISTS repair_pay_record (
  id INT NOT NULL AUTO_INCREMENT,
  is_success INT NULL,
  pay_price DECIMAL(10,2) NULL,
  record_id INT NULL,
  remark VARCHAR(2000) NULL,
  user_id INT NULL,
  pay_no VARCHAR(255) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '缴费记录';

CREATE TABLE IF NOT EXISTS repair_receiving (
  id INT NOT NULL AUTO_INCREMENT,
  finish_time DATETIME NULL,
  is_lose_efficacy INT NULL DEFAULT 0,
  maintenance_assess_time INT NULL,
  receiving_time DATETIME NULL,
  record_id INT NULL,
  user_id INT NULL,
  dispatch_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '维修接单状态';

CREATE TABLE IF NOT EXISTS repair_record (
  id INT NOT NULL AUTO_INCREMENT,
  article_id INT NULL,
  build_id INT NULL,
  is_collaborate INT NULL,
  is_duty INT NULL,
  maintenance_state INT NULL,
  maintenancer_id VARCHAR(255) NULL,
  maintenancer_name VARCHAR(255) NULL,
  maintenancer_phone VARCHAR(255) NULL,
  price DECIMAL(10,2) NULL,
  record_no VARCHAR(255) NULL,
  report_time DATETIME NULL,
  school_id INT NULL,
  user_id INT NULL,
  address VARCHAR(255) NULL,
  area_id VARCHAR(255) NULL,
  auto_call INT NULL,
  content VARCHAR(2000) NULL,
  customs_officer_id VARCHAR(255) NULL,
  description VARCHAR(2000) NULL,
  finish_voice VARCHAR(2000) NULL,
  finish_voice_length INT NULL,
  image VARCHAR(2000) NULL,
  maintenancer VARCHAR(255) NULL,
  remark VARCHAR(2000) NULL,
  user_name VARCHAR(255) NULL,
  user_phone VARCHAR(255) NULL,
  version INT NULL,
  voice VARCHAR(2000) NULL,
  voice_length INT NULL,
  user_class VARCHAR(255) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairRecord';

CREATE TABLE IF NOT EXISTS repair_refund_record (
  id INT NOT NULL AUTO_INCREMENT,
  approve INT NULL DEFAULT 0,
  is_success INT NULL DEFAULT 0,
  record_id INT NULL,
  refund_price DECIMAL(10,2) NULL,
  refund_no VARCHAR(255) NULL,
  remark VARCHAR(2000) NULL,
  wx_no VARCHAR(255) NULL,
  approve_user VARCHAR(255) NULL,
  user_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairRefundRecord';

CREATE TABLE IF NOT EXISTS repair_school (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  -- MariaDB names only the key in a duplicate-entry message: RepairSchoolController looks for 'repair_school.name_unique'
  UNIQUE KEY `repair_school.name_unique` (name)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairSchool';

CREATE TABLE IF NOT EXISTS repair_shift_settings (
  id INT NOT NULL AUTO_INCREMENT,
  end_time VARCHAR(255) NULL,
  is_duty INT NULL,
  name VARCHAR(255) NULL,
  start_time VARCHAR(255) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  not_work_time VARCHAR(1000) NULL,
  color VARCHAR(64) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairShiftSettings';

CREATE TABLE IF NOT EXISTS repair_system_messages (
  id INT NOT NULL AUTO_INCREMENT,
  content VARCHAR(2000) NULL,
  is_read INT NULL DEFAULT 0,
  recipient_id INT NULL,
  record_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairSystemMessages';

CREATE TABLE IF NOT EXISTS repair_system_setting (
  id INT NOT NULL AUTO_INCREMENT,
  collection_content VARCHAR(2000) NULL,
  day INT NULL,
  hour INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairSystemSetting';

CREATE TABLE IF NOT EXISTS repair_track_record (
  id INT NOT NULL AUTO_INCREMENT,
  content VARCHAR(2000) NULL,
  image VARCHAR(2000) NULL,
  maintenance_state INT NULL,
  record_id INT NULL,
  user_id INT NULL,
  user_zzstr VARCHAR(255) NULL,
  voice VARCHAR(2000) NULL,
  voice_length INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairTrackRecord';

CREATE TABLE IF NOT EXISTS repair_transfer_record (
  id INT NOT NULL AUTO_INCREMENT,
  record_id INT NULL,
  user_id INT NULL,
  approval_statu INT NULL,
  approver_id INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  voice VARCHAR(2000) NULL,
  voice_length INT NULL,
  remark VARCHAR(2000) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairTransferRecord';

CREATE TABLE IF NOT EXISTS repair_user (
  id INT NOT NULL AUTO_INCREMENT,
  acceptance_assess_time INT NULL,
  article_id VARCHAR(255) NULL,
  build_id VARCHAR(255) NULL,
  card_number VARCHAR(255) NULL,
  college VARCHAR(255) NULL,
  grade VARCHAR(255) NULL,
  identity_type INT NULL,
  openid VARCHAR(255) NULL,
  profession VARCHAR(255) NULL,
  school_id INT NULL,
  state INT NULL,
  user_name VARCHAR(255) NULL,
  user_phone VARCHAR(255) NULL,
  user_zzid INT NULL,
  is_change INT NULL,
  maintenance_assess_time INT NULL,
  team_id INT NULL,
  work_type INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairUser';

CREATE TABLE IF NOT EXISTS repair_work_type (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  -- MariaDB names only the key in a duplicate-entry message: RepairWorkTypeController looks for 'repair_work_type.name_unique'
  UNIQUE KEY `repair_work_type.name_unique` (name)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'RepairWorkType';

CREATE TABLE IF NOT EXISTS wx_access_token (
  id INT NOT NULL AUTO_INCREMENT,
  access_token VARCHAR(255) NULL,
  expires_time DATETIME NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  create_user VARCHAR(64) NULL,
  update_user VARCHAR(64) NULL,
  deleted INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4 COMMENT = 'WxAccessToken';

